/*
 * Downloads an app update described by a JSON record, checks it, and hands it to the system
 * installer. downloadUpdate validates the record and streams the APK over a connection whose every
 * redirect is re-checked. It then verifies length, SHA-256, package name, version code and signing
 * certificates, and atomically moves the file and the record into the cache directory. stageUpdate
 * later finds that stored record by channel and hash and opens the install screen. Both suspend
 * methods hold one mutex, so a download and a staging never touch the same files at once.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.regex.Pattern

/**
 * progressListener receives whole percentages and is called only when the value changes.
 */
class NousUpdater(
    private val context: Context,
    private val progressListener: (Int) -> Unit,
) {
    /**
     * Shared by downloadUpdate and stageUpdate, so the stored record and the APK files change
     * under one lock at a time.
     */
    private val mutex = Mutex()
    /**
     * 100 MiB, or 104,857,600 bytes, capping both the declared size and the bytes actually read.
     */
    private val maxBytes = 100L * 1024L * 1024L

    suspend fun downloadUpdate(infoJson: String): String = mutex.withLock {
        val info = JSONObject(infoJson)
        validateUpdateInfo(info)
        val candidateFile = apkFileFor(info)
        // Captured before update.json is overwritten, so the older APK can be deleted afterwards;
        // a broken stored record yields null instead of blocking a new download.
        val previous = pendingUpdateInfo()?.let { pending -> runCatching { apkFileFor(pending) }.getOrNull() }
        // Created inside the updates directory so the later ATOMIC_MOVE stays on one filesystem.
        val temporary = File.createTempFile("download-", ".tmp", updatesDir())
        val manifestTemporary = File(updatesDir(), "update.json.tmp")
        try {
            val apkUri = validateHttpsUri(info.getString("apkUrl"))
            val connection = openTrustedConnection(apkUri)
            // Any status other than 200, including 206, is rejected; redirects were already
            // resolved by openTrustedConnection.
            if (connection.responseCode != 200) {
                connection.disconnect()
                error("The update download is unavailable. Try again later.")
            }
            try {
                val expectedBytes = info.getLong("bytes")
                val contentLength = connection.contentLengthLong
                // contentLengthLong is -1 when the server sends no length, which passes here; the
                // per-read check below still bounds the stream.
                require(contentLength <= maxBytes) { "The update download is too large." }
                var copied = 0L
                var lastProgress = -1
                connection.inputStream.use { input ->
                    temporary.outputStream().use { output ->
                        val buffer = ByteArray(65536)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            copied += read
                            // Checked before writing, so the temporary file never grows past the
                            // declared size; with bytes 1000, a read bringing copied to 1001
                            // throws.
                            require(copied <= expectedBytes && copied <= maxBytes) { "The update size does not match." }
                            output.write(buffer, 0, read)
                            // With expectedBytes 2,000,000 and copied 65,536 this gives 3.
                            val progress = ((copied * 100) / expectedBytes).toInt()
                            if (progress != lastProgress) {
                                progressListener(progress)
                                lastProgress = progress
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Closes the connection on any failure; the outer finally still removes the
                // temporary files.
                connection.disconnect()
                throw e
            }
            connection.disconnect()
            // Verification happens before the move, so the channel-and-hash file name only ever
            // receives checked content.
            verifyDownload(temporary, info)
            Files.move(
                temporary.toPath(),
                candidateFile.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING
            )
            // The record is written only after the APK is in place, so in this order it never
            // points at a file that has not arrived yet.
            manifestTemporary.writeText(info.toString())
            Files.move(
                manifestTemporary.toPath(),
                File(updatesDir(), "update.json").toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING
            )
            // A re-download of the same channel and hash maps to the same file name, which must
            // not be deleted.
            if (previous != candidateFile) previous?.delete()
            statusJson()
        } finally {
            // After successful moves these paths no longer exist and delete simply returns false.
            temporary.delete()
            manifestTemporary.delete()
        }
    }

    /**
     * Stages only when the stored record matches both the channel and the hash the caller expects.
     */
    suspend fun stageUpdate(channel: String, sha256: String): String = mutex.withLock {
        val staged = withContext(Dispatchers.IO) {
            val pending = pendingUpdateInfo()?.takeIf { candidate ->
                candidate.getString("channel") == channel && candidate.getString("sha256") == sha256
            } ?: throw IllegalStateException("The update has not been downloaded yet.")
            // Re-validated because the installed version may have changed since the download,
            // which makes an already installed update fail here.
            validateUpdateInfo(pending)
            val apk = apkFileFor(pending)
            if (!apk.isFile) throw IllegalStateException("The update has not been downloaded yet.")
            apk
        }
        withContext(Dispatchers.Main) {
            // Without the unknown-sources permission the user is sent to its settings screen, and
            // the returned status has canInstall false, so the caller must call again afterwards.
            if (!context.packageManager.canRequestPackageInstalls()) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${context.packageName}")
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                return@withContext statusJson()
            }
            // The authority is the package name plus ".update"; getUriForFile throws if no
            // provider covers that authority and path.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.update", staged)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            statusJson()
        }
    }

    /**
     * A stored record is reported only if it still validates and its APK exists. Otherwise
     * readyVersionCode is 0, and the two ready string keys are left out, because put with null
     * removes a key.
     */
    fun statusJson(): String {
        val info = ownPackageInfo()
        val pending = pendingUpdateInfo()?.takeIf { candidate ->
            runCatching { validateUpdateInfo(candidate); apkFileFor(candidate).isFile }.getOrDefault(false)
        }
        return JSONObject()
            .put(
                "versionCode",
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
            )
            .put("versionName", info.versionName ?: "")
            .put("readyVersionCode", pending?.optLong("versionCode") ?: 0L)
            .put("readyChannel", pending?.optString("channel"))
            .put("readySha256", pending?.optString("sha256"))
            .put("canInstall", context.packageManager.canRequestPackageInstalls())
            .toString()
    }

    /**
     * Signing certificates are requested so that signatureDigests has something to compare.
     */
    fun ownPackageInfo(): PackageInfo = context.packageManager.getPackageInfo(
        context.packageName,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES
        }
    )

    /**
     * Null when update.json is missing or not valid JSON.
     */
    fun pendingUpdateInfo(): JSONObject? = runCatching {
        JSONObject(File(updatesDir(), "update.json").readText())
    }.getOrNull()

    /**
     * Allowing only two channel names and 64 lowercase hex characters keeps the file name free of
     * path separators, for example stable- followed by the hash and .apk.
     */
    fun apkFileFor(info: JSONObject): File {
        val channel = info.getString("channel")
        val sha256 = info.getString("sha256")
        require(channel in listOf("stable", "beta") && Pattern.compile("[a-f0-9]{64}").matcher(sha256).matches()) {
            "The update identity is invalid."
        }
        return File(updatesDir(), "$channel-$sha256.apk")
    }

    fun validateUpdateInfo(info: JSONObject) {
        // Missing keys throw JSONException; failed checks throw IllegalArgumentException carrying
        // the shown message.
        require(info.getInt("schemaVersion") == 1 && info.getString("packageName") == context.packageName) {
            "This update is not for Nous."
        }
        val candidateCode = info.getLong("versionCode")
        val installedCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ownPackageInfo().longVersionCode
        } else {
            @Suppress("DEPRECATION") ownPackageInfo().versionCode.toLong()
        }
        // Strictly greater, so a record whose version code equals the installed one is rejected.
        require(candidateCode > installedCode) { "This version is already installed." }
        val bytes = info.getLong("bytes")
        require(bytes in 1..maxBytes && Pattern.compile("[a-f0-9]{64}").matcher(info.getString("sha256")).matches()) {
            "The update information is invalid."
        }
        // Called only for its channel and hash checks; the returned File is discarded.
        apkFileFor(info)
        validateHttpsUri(info.getString("apkUrl"))
    }

    fun verifyDownload(file: File, expected: JSONObject) {
        // The cheap length check runs before hashing the whole file.
        require(file.length() == expected.getLong("bytes")) { "The download could not be verified. Download it again." }
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(65536)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // "%02x" gives lowercase hex, matching the pattern that stored hashes must follow.
        require(digest.digest().joinToString("") { "%02x".format(it) } == expected.getString("sha256")) {
            "The download could not be verified. Download it again."
        }
        val archiveInfo = context.packageManager.getPackageArchiveInfo(
            file.absolutePath,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageManager.GET_SIGNING_CERTIFICATES
            } else {
                @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES
            }
        ) ?: error("The downloaded file is not a valid Android app.")
        val archiveVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            archiveInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION") archiveInfo.versionCode.toLong()
        }
        // The archive must carry this app's package name and exactly the version code the record
        // announced.
        require(archiveInfo.packageName == context.packageName && archiveVersion == expected.getLong("versionCode")) {
            "The downloaded app does not match this update."
        }
        val installedSignatures = signatureDigests(ownPackageInfo())
        // The signer sets must be equal as whole sets, and an empty installed set is refused so
        // that two empty sets cannot match.
        require(installedSignatures.isNotEmpty() && signatureDigests(archiveInfo) == installedSignatures) {
            "This update uses a different signing key and cannot replace this installation."
        }
    }

    // Follows up to three redirects by hand so every hop is checked against the trusted update address.
    private fun openTrustedConnection(uri: URI): HttpURLConnection {
        var candidate = uri
        repeat(4) {
            val connection = candidate.toURL().openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            connection.connectTimeout = 15_000
            connection.readTimeout = 60_000
            // Requesting no compression keeps the received bytes identical to the stored file,
            // which the size and hash checks depend on.
            connection.setRequestProperty("Accept-Encoding", "identity")
            val status = connection.responseCode
            if (status !in 300..399) return connection
            val redirect = connection.getHeaderField("Location")
            connection.disconnect()
            // Iterations run 0 to 3, so a redirect on the fourth response, it equal to 3, fails
            // here.
            require(it < 3 && redirect != null) { "The update download redirected too many times." }
            // A relative Location is resolved against the current address, then checked like the
            // first one.
            candidate = validateHttpsUri(candidate.resolve(redirect).toString())
        }
        error("The update download is unavailable.")
    }

    /**
     * mkdirs runs on every call so the directory exists again after the cache has been cleared.
     */
    fun updatesDir(): File = File(context.cacheDir, "nous-updates").also { it.mkdirs() }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun signatureDigests(info: PackageInfo): Set<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above only the current signers are used, not the signing history; each
            // certificate becomes a lowercase SHA-256 hex string.
            info.signingInfo?.apkContentsSigners
        } else {
            info.signatures
        }.orEmpty().map { signature ->
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).joinToString("") { "%02x".format(it) }
        }.toSet()

        // Accepts only HTTPS download paths on the update host, without user info or a custom port.
        @JvmStatic
        fun validateHttpsUri(address: String): URI {
            // Malformed input throws URISyntaxException before any check runs.
            val uri = URI(address)
            require(
                uri.scheme == "https" && uri.host == "updates.example" &&
                    (uri.port == -1 || uri.port == 443) && uri.userInfo == null &&
                    uri.path.startsWith("/downloads/")
            ) { "The update address is not trusted." }
            return uri
        }
    }
}
