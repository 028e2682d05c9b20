package dev.app.cloosi.plugin.services

/** STANDARD: the clone under `<package>.clone`; MODIFIED: that clone, also made debuggable. */
enum class CloneMode { STANDARD, MODIFIED }
