// Stand-in for Flutter's RenderSurface and the view slot that holds its renderer, under the app's names.
package embedding

import io.flutter.embedding.engine.renderer.g

interface RendererSurface {
    fun attachRenderer(renderer: g)

    fun detachRenderer()

    fun onResume()
}

class RendererSlot {
    var renderer: g? = null
}
