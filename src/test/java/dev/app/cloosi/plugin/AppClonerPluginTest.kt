package dev.app.cloosi.plugin

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import com.android.apksig.ApkVerifier
import com.reandroid.arsc.chunk.xml.AndroidManifestBlock
import com.reandroid.arsc.chunk.xml.ResXmlAttribute
import com.reandroid.arsc.chunk.xml.ResXmlElement
import dev.app.cloosi.DartSide
import io.flutter.plugin.common.FlutterException
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs under Robolectric, so the plugin gets an application context, a shadowed package manager
 * and external storage without a device.
 */
@RunWith(RobolectricTestRunner::class)
class AppClonerPluginTest {
    private val dart = DartSide()
    private val context = dart.activity.applicationContext
    /**
     * Every event on the progress channel from construction on lands here. assertProgress empties
     * it, so each check sees only the runs since the previous check.
     */
    private val events = dart.listen("app_cloner/progress") as MutableList<Any?>

    /**
     * A pair left out means its key is absent from the map, not null. missingArgumentsAreRefused
     * relies on this.
     */
    private fun call(method: String, vararg args: Pair<String, Any?>) = dart.invoke("app_cloner", method, mapOf(*args))

    /**
     * getInstalledApps is expected to echo back the label and versionName "1.0". cloneApp and
     * modifyApp read the file at sourceDir.
     */
    private fun install(packageName: String, label: String, sourceDir: String) {
        val info = ApplicationInfo().also {
            it.packageName = packageName
            it.nonLocalizedLabel = label
            it.sourceDir = sourceDir
        }
        shadowOf(context.packageManager).installPackage(PackageInfo().also {
            it.packageName = packageName
            it.versionName = "1.0"
            it.applicationInfo = info
        })
    }

    /** A small APK: a binary manifest (relative activity, provider, own permission, sharedUserId), a dex and an old signature file. */
    private fun testApk(): File {
        val manifest = AndroidManifestBlock.empty()
        manifest.packageName = "com.example.app"
        // Returns the element itself, so one element can take several attributes in a chain.
        fun ResXmlElement.set(name: String, id: Int, value: String) = apply { getOrCreateAndroidAttribute(name, id).valueAsString = value }
        // The clone is expected to drop sharedUserId entirely.
        val root = manifest.manifestElement.set("sharedUserId", android.R.attr.sharedUserId, "com.example.shared")
        // The app declares and uses its own permission. The clone must rename the declaration and
        // leave no value with the old name.
        root.newElement("permission").set("name", android.R.attr.name, "com.example.app.READ")
        root.newElement("uses-permission").set("name", android.R.attr.name, "com.example.app.READ")
        val application = manifest.orCreateApplicationElement
        // A relative name: the clone must expand it against the old package, while a modify keeps
        // it as ".Main".
        application.newElement("activity").set("name", android.R.attr.name, ".Main")
        // A name without a leading dot must also come out as "com.example.app.Files". The
        // authority must take the clone's package.
        application.newElement("provider").set("name", android.R.attr.name, "Files")
            .set("authorities", android.R.attr.authorities, "com.example.app.files")
        manifest.refresh()
        val apk = File(context.cacheDir, "app.apk")
        // META-INF/OLD.SF stands for a stale v1 signature that the output must no longer carry.
        ZipOutputStream(apk.outputStream()).use { zip ->
            mapOf("AndroidManifest.xml" to manifest.bytes, "classes.dex" to ByteArray(32), "META-INF/OLD.SF" to ByteArray(4))
                .forEach { (name, bytes) -> zip.putNextEntry(ZipEntry(name)); zip.write(bytes) }
        }
        return apk
    }

    /** The output's manifest as (attribute name to string value) pairs, after checking that apksig verifies v1 and v2. */
    private fun signedManifest(path: String): Pair<AndroidManifestBlock, List<Pair<String, String?>>> {
        val verification = ApkVerifier.Builder(File(path)).build().verify()
        // The verifier's errors become the failure message, so a failed signature says why.
        assertTrue(verification.errors.toString(), verification.isVerifiedUsingV1Scheme && verification.isVerifiedUsingV2Scheme)
        val manifest = ZipFile(path).use { zip ->
            assertEquals(null, zip.getEntry("META-INF/OLD.SF"))
            AndroidManifestBlock.load(zip.getInputStream(zip.getEntry("AndroidManifest.xml")))
        }
        // Attributes are flattened over the whole tree. Callers use containsAll and any, so order
        // and position do not matter.
        val attributes = manifest.manifestElement.recursiveAttributes().asSequence()
            .map { (it as ResXmlAttribute).name to it.valueAsString }.toList()
        return manifest to attributes
    }

    /** The progress events of the last run pass every stage in order, with rising progress ending at 100. */
    private fun assertProgress() {
        // Lets queued events reach the Dart side before they are read, as the scan test also does.
        dart.idle()
        val updates = events.map { it as Map<*, *> }
        // distinct keeps first occurrences, so a stage may send several events, but the stages
        // must first appear in this order and no other stage may appear.
        assertEquals(listOf("PREPARING", "MODIFYING", "SIGNING", "COMPLETED"), updates.map { it["stage"] }.distinct())
        val progress = updates.map { it["progress"] as Int }
        // Only non-decreasing order is required, so repeated values pass.
        assertEquals(progress.sorted(), progress)
        assertEquals(100, progress.last())
        events.clear()
    }

    private fun assertError(code: String, reply: Any?) = assertEquals(code, (reply as FlutterException).code)

    @Test
    fun getInstalledAppsAnswersMapsSortedByName() {
        install("com.example.zeta", "Zeta", "/data/app/zeta.apk")
        install("com.example.alpha", "alpha", "/data/app/alpha.apk")
        // Only com.example packages are compared, because the package manager also lists packages
        // this test did not install.
        val apps = (dart.invoke("app_cloner", "getInstalledApps") as List<*>).map { it as Map<*, *> }
            .filter { (it["packageName"] as String).startsWith("com.example.") }
        assertEquals(
            listOf(
                mapOf("packageName" to "com.example.alpha", "appName" to "alpha", "versionName" to "1.0", "apkPath" to "/data/app/alpha.apk", "isSystemApp" to false),
                mapOf("packageName" to "com.example.zeta", "appName" to "Zeta", "versionName" to "1.0", "apkPath" to "/data/app/zeta.apk", "isSystemApp" to false),
            ),
            apps,
        )
    }

    @Test
    fun scanApkFilesFindsApksUnderExternalStorage() {
        val storage = Environment.getExternalStorageDirectory()
        val first = File(storage, "a.apk").apply { writeBytes(ByteArray(3)) }
        // A subfolder plus an upper-case extension: the scan must recurse and match ".apk" in any
        // case, while notes.txt is left out.
        val second = File(storage, "Download/b.APK").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(5)) }
        File(storage, "notes.txt").writeText("not an apk")
        val found = (dart.invoke("app_cloner", "scanApkFiles") as List<*>).toSet()
        assertEquals(
            setOf(first, second).map { mapOf("path" to it.absolutePath, "name" to it.name, "size" to it.length()) }.toSet(),
            found,
        )
        dart.idle()
        // A scan sends exactly two events, at 50 and 100.
        assertEquals(listOf("SCANNING" to 50, "SCANNING" to 100), events.map { (it as Map<*, *>).let { e -> e["stage"] to e["progress"] } })
    }

    @Test
    fun missingArgumentsAreRefused() {
        val missingMode = call("cloneApkFile", "apkPath" to "/x.apk") as FlutterException
        assertEquals("INVALID_ARGUMENT" to "cloneMode is required", missingMode.code to missingMode.message)
        for (method in listOf("cloneApp", "modifyApp")) assertEquals("packageName is required", (call(method) as FlutterException).message)
        assertError("INVALID_ARGUMENT", call("modifyApkFile"))
    }

    @Test
    fun cloneApkFileRenamesThePackageAndSigns() {
        val apk = testApk().path
        val reply = call("cloneApkFile", "apkPath" to apk, "cloneMode" to "STANDARD") as Map<*, *>
        // A clone is written to files/clones/<package>.clone.apk. The same name is overwritten by
        // the MODIFIED run below.
        val clone = File(context.filesDir, "clones/com.example.app.clone.apk")
        assertEquals(mapOf("filePath" to clone.path, "fileSize" to clone.length()), reply)
        val (manifest, attributes) = signedManifest(clone.path)
        assertEquals("com.example.app.clone", manifest.packageName)
        // STANDARD leaves debuggable off, while MODIFIED turns it on.
        assertFalse(manifest.isDebuggable)
        assertTrue(attributes.toString(), attributes.containsAll(listOf(
            "name" to "com.example.app.Main",
            "name" to "com.example.app.Files",
            "authorities" to "com.example.app.clone.files",
            "name" to "com.example.app.clone.READ",
        )))
        assertFalse(attributes.any { it.first == "sharedUserId" || it.second == "com.example.app.READ" })
        assertProgress()

        call("cloneApkFile", "apkPath" to apk, "cloneMode" to "MODIFIED")
        assertTrue(signedManifest(clone.path).first.isDebuggable)
    }

    @Test
    fun cloneAppClonesTheInstalledApk() {
        install("com.example.app", "Example", testApk().path)
        val reply = call("cloneApp", "packageName" to "com.example.app", "cloneMode" to "STANDARD") as Map<*, *>
        assertEquals(File(context.filesDir, "clones/com.example.app.clone.apk").path, reply["filePath"])
        assertProgress()
        // Here an unknown package gives APP_NOT_FOUND, whereas modifyApp answers NOT_FOUND.
        assertError("APP_NOT_FOUND", call("cloneApp", "packageName" to "com.example.none", "cloneMode" to "STANDARD"))
    }

    @Test
    fun modifyKeepsThePackageAndSetsDebuggable() {
        val apk = testApk().path
        // A modify keeps the package, so its output is named files/modified/<package>.apk.
        val modified = File(context.filesDir, "modified/com.example.app.apk")
        val reply = call("modifyApkFile", "apkPath" to apk)
        assertEquals(mapOf("filePath" to modified.path, "fileSize" to modified.length()), reply)
        val (manifest, attributes) = signedManifest(modified.path)
        assertEquals("com.example.app" to true, manifest.packageName to manifest.isDebuggable)
        assertTrue(attributes.contains("name" to ".Main"))
        assertProgress()

        // The file is deleted first, so a non-empty length shows that modifyApp wrote it.
        // modifyApp replies with the bare path, not a map.
        modified.delete()
        install("com.example.app", "Example", apk)
        assertEquals(modified.path, call("modifyApp", "packageName" to "com.example.app"))
        assertTrue(modified.length() > 0)
        assertProgress()
        assertError("NOT_FOUND", call("modifyApp", "packageName" to "com.example.none"))
    }

    @Test
    fun aFileThatIsNoApkFails() {
        val notApk = File(context.cacheDir, "not.apk").apply { writeText("plain text") }
        val clone = call("cloneApkFile", "apkPath" to notApk.path, "cloneMode" to "STANDARD") as FlutterException
        assertEquals("CLONE_FAILED", clone.code)
        assertTrue(clone.message!!.isNotEmpty())
        assertError("MODIFY_FAILED", call("modifyApkFile", "apkPath" to notApk.path))
    }
}
