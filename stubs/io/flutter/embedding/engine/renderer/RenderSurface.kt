// Stand-in for Flutter's RenderSurface, with the members that the app's code implements.
package io.flutter.embedding.engine.renderer

interface RenderSurface {
    fun attachToRenderer(renderer: FlutterRenderer)

    fun detachFromRenderer()

    fun resume()
}
