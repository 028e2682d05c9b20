package dev.app.cloosi

import io.flutter.embedding.android.FlutterActivity

/**
 * Adds no members, so all behavior comes from the superclass FlutterActivity.
 */
class MainActivity : FlutterActivity()
