// Stand-in for Crashlytics' FileStore (renamed): the root directory of its files.
package files

import java.io.File

class FileStore(val rootDir: File)
