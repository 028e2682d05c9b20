package dev.app.cloosi

import Y1.e

/**
 * Adds no members, so all behavior comes from the superclass e.
 */
class MainActivity : e()
