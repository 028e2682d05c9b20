package dev.app.cloosi.plugin.services

import android.content.Context
import com.android.apksig.ApkSigner
import com.android.apksig.KeyConfig
import com.reandroid.arsc.chunk.xml.AndroidManifestBlock
import com.reandroid.arsc.chunk.xml.ResXmlAttribute
import com.reandroid.arsc.chunk.xml.ResXmlElement
import com.reandroid.arsc.value.ValueType
import dev.app.cloosi.plugin.models.InstalledApp
import java.io.File
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

/**
 * Rebuilds an APK with an edited binary manifest (ARSCLib) and signs it (apksig, v1 + v2) with the
 * app's own key. A clone goes to `files/clones/<package>.clone.apk`, a modified copy to
 * `files/modified/<package>.apk`. Every call answers a Result and never throws.
 */
class ApkModifier(private val context: Context) {
    enum class Stage { PREPARING, MODIFYING, SIGNING, COMPLETED }

    /** One step of a run; progress goes from 0 to 100. */
    data class ProgressUpdate(val stage: Stage, val progress: Int, val message: String)

    fun cloneApp(appInfo: InstalledApp, mode: CloneMode, onProgress: (ProgressUpdate) -> Unit): Result<File> =
        cloneApkFile(appInfo.apkPath, mode, onProgress)

    fun cloneApkFile(apkPath: String, mode: CloneMode, onProgress: (ProgressUpdate) -> Unit): Result<File> =
        rebuild(apkPath, "clones", onProgress) { manifest ->
            val newPackage = manifest.packageName + ".clone"
            renamePackage(manifest, newPackage)
            if (mode == CloneMode.MODIFIED) manifest.setDebuggable(true)
            newPackage
        }

    fun modifyApp(app: InstalledApp, onProgress: (ProgressUpdate) -> Unit): Result<File> =
        modifyApkFile(app.apkPath, onProgress)

    fun modifyApkFile(apkPath: String, onProgress: (ProgressUpdate) -> Unit): Result<File> =
        rebuild(apkPath, "modified", onProgress) { manifest ->
            manifest.setDebuggable(true)
            manifest.packageName
        }

    /** Copies the APK with the manifest changed by [edit] (which answers the output's name), then signs it. */
    private fun rebuild(
        apkPath: String,
        dirName: String,
        onProgress: (ProgressUpdate) -> Unit,
        edit: (AndroidManifestBlock) -> String,
    ): Result<File> = runCatching {
        onProgress(ProgressUpdate(Stage.PREPARING, 0, "Reading $apkPath"))
        val unsigned = File.createTempFile("unsigned", ".apk", context.cacheDir)
        try {
            val output = ZipFile(apkPath).use { zip ->
                val manifestEntry = zip.getEntry(MANIFEST) ?: error("$apkPath has no $MANIFEST")
                val manifest = AndroidManifestBlock.load(zip.getInputStream(manifestEntry))
                checkNotNull(manifest.packageName) { "$apkPath has no package name" }
                onProgress(ProgressUpdate(Stage.MODIFYING, 20, "Editing the manifest"))
                val name = edit(manifest)
                manifest.refresh()
                onProgress(ProgressUpdate(Stage.MODIFYING, 40, "Repacking the APK"))
                ZipOutputStream(unsigned.outputStream()).use { out ->
                    for (entry in zip.entries()) {
                        if (SIGNATURE_FILE.matches(entry.name)) continue
                        if (entry.name == MANIFEST) {
                            out.putNextEntry(ZipEntry(MANIFEST))
                            out.write(manifest.bytes)
                            continue
                        }
                        // Stored entries (resources.arsc, native libraries) must stay uncompressed.
                        out.putNextEntry(ZipEntry(entry.name).apply {
                            method = entry.method
                            if (method == ZipEntry.STORED) {
                                size = entry.size
                                compressedSize = entry.size
                                crc = entry.crc
                            }
                        })
                        zip.getInputStream(entry).use { it.copyTo(out) }
                    }
                }
                File(context.filesDir, "$dirName/$name.apk").also { it.parentFile!!.mkdirs() }
            }
            onProgress(ProgressUpdate(Stage.SIGNING, 70, "Signing"))
            val (key, certificate) = signingKey()
            ApkSigner.Builder(listOf(ApkSigner.SignerConfig.Builder("CERT", KeyConfig.Jca(key), listOf(certificate)).build()))
                .setInputApk(unsigned)
                .setOutputApk(output)
                .setV1SigningEnabled(true)
                .setV2SigningEnabled(true)
                .setV3SigningEnabled(false)
                .build()
                .sign()
            onProgress(ProgressUpdate(Stage.COMPLETED, 100, "Done: ${output.name}"))
            output
        } finally {
            unsigned.delete()
        }
    }

    /**
     * Moves the manifest to [newPackage]: component names become absolute against the old package,
     * provider authorities and the app's own permissions follow the package, sharedUserId goes.
     */
    private fun renamePackage(manifest: AndroidManifestBlock, newPackage: String) {
        val old = manifest.packageName
        fun renamed(value: String) =
            if (value == old || value.startsWith("$old.")) newPackage + value.removePrefix(old) else "$newPackage.$value"

        val root = manifest.manifestElement
        val application = manifest.applicationElement
        val components = application?.let { listOf(it) + it.elementList().filter { e -> e.name in COMPONENT_TAGS } }.orEmpty()
        for (component in components) {
            for (id in intArrayOf(android.R.attr.name, android.R.attr.targetActivity)) {
                component.stringAttribute(id)?.let { it.valueAsString = absoluteName(old, it.valueAsString) }
            }
            if (component.name == "provider") {
                component.stringAttribute(android.R.attr.authorities)?.let { attr ->
                    attr.valueAsString = attr.valueAsString.split(';').joinToString(";") { renamed(it) }
                }
            }
        }
        // The app's own permissions are renamed everywhere they are named (uses-permission, component permissions).
        val permissions = root.elementList().filter { it.name == "permission" }
            .mapNotNull { it.stringAttribute(android.R.attr.name)?.valueAsString }
            .associateWith { renamed(it) }
        val attributes = root.recursiveAttributes()
        while (attributes.hasNext()) {
            val attr = attributes.next() as ResXmlAttribute
            if (attr.valueType == ValueType.STRING) permissions[attr.valueAsString]?.let { attr.valueAsString = it }
        }
        root.removeAttributesWithId(android.R.attr.sharedUserId)
        manifest.packageName = newPackage
    }

    private fun absoluteName(pkg: String, name: String) = when {
        name.startsWith('.') -> pkg + name
        '.' !in name -> "$pkg.$name"
        else -> name
    }

    private fun ResXmlElement.elementList(): List<ResXmlElement> =
        elements.asSequence().filterIsInstance<ResXmlElement>().toList()

    private fun ResXmlElement.stringAttribute(id: Int): ResXmlAttribute? =
        searchAttributeByResourceId(id)?.takeIf { it.valueType == ValueType.STRING }

    /** The app's signing key and self-signed certificate, made on first use and kept in files/signing. */
    @Synchronized
    private fun signingKey(): Pair<PrivateKey, X509Certificate> {
        val dir = File(context.filesDir, "signing")
        val keyFile = File(dir, "key.pk8")
        val certFile = File(dir, "cert.der")
        if (!keyFile.exists() || !certFile.exists()) {
            val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            val subject = X500Name("CN=App Cloner")
            val now = System.currentTimeMillis()
            val certificate = JcaX509v3CertificateBuilder(
                subject, BigInteger.valueOf(now), Date(now), Date(now + VALIDITY_MILLIS), subject, pair.public,
            ).build(JcaContentSignerBuilder("SHA256withRSA").build(pair.private))
            dir.mkdirs()
            certFile.writeBytes(certificate.encoded)
            keyFile.writeBytes(pair.private.encoded)
        }
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(keyFile.readBytes()))
        val certificate = certFile.inputStream().use {
            CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate
        }
        return key to certificate
    }

    private companion object {
        const val MANIFEST = "AndroidManifest.xml"
        const val VALIDITY_MILLIS = 30L * 365 * 24 * 60 * 60 * 1000
        val COMPONENT_TAGS = setOf("activity", "activity-alias", "service", "receiver", "provider")
        val SIGNATURE_FILE = Regex("META-INF/(MANIFEST\\.MF|[^/]+\\.(SF|RSA|DSA|EC))", RegexOption.IGNORE_CASE)
    }
}
