// Stand-in for Crashlytics' FileStore: the root directory of its files.
package com.google.firebase.crashlytics.internal.persistence

import java.io.File

class FileStore(val rootDir: File)
