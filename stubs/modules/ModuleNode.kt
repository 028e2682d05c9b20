// Stand-in for kotlin-reflect's ModuleDescriptor (renamed).
package modules

/**
 * This stub has no members, unlike kotlin-reflect's ModuleDescriptor.
 */
class ModuleNode
