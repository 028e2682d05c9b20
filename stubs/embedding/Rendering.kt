// Stand-in for the view slot that holds a Flutter RenderSurface's renderer, under the app's name.
package embedding

import io.flutter.embedding.engine.renderer.FlutterRenderer

class RendererSlot {
    var renderer: FlutterRenderer? = null
}
