// Stand-in for kotlin-reflect's JvmMetadataVersion (renamed).
package metadata

/**
 * This stub holds no version numbers, unlike kotlin-reflect's JvmMetadataVersion.
 */
class MetadataVersion
