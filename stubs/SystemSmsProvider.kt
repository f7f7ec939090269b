/*
 * STAND-IN, not the product: the device's system SMS provider (content://sms), which Robolectric
 * lacks. It keeps rows in an in-memory SQLite table and serves what the app and its host use:
 * the inbox query (refused without READ_SMS, as on a device), inserts (to fill the inbox) and
 * deletes (the app's dismiss).
 */
package stubs

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import org.robolectric.Robolectric

class SystemSmsProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("sms", null, ALL)
        addURI("sms", "inbox", INBOX)
        addURI("sms", "#", ONE)
    }

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, " +
                "read INTEGER DEFAULT 0, type INTEGER DEFAULT 1)"
        )
        return true
    }

    private fun where(uri: Uri, selection: String?): String? {
        val own = when (matcher.match(uri)) {
            INBOX -> "type = 1"
            ONE -> "_id = ${uri.lastPathSegment!!.toLong()}"
            ALL -> null
            else -> throw IllegalArgumentException("unknown uri $uri")
        }
        return listOfNotNull(own, selection?.let { "($it)" }).joinToString(" AND ").ifEmpty { null }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        context!!.enforceCallingOrSelfPermission(Manifest.permission.READ_SMS, "reading SMS")
        return db.query("sms", projection, where(uri, selection), args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        if (matcher.match(uri) == INBOX) row.put("type", 1)
        return Uri.parse("content://sms/${db.insert("sms", null, row)}")
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
        db.delete("sms", where(uri, selection), args)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int =
        db.update("sms", values, where(uri, selection), args)

    override fun getType(uri: Uri): String? = null

    companion object {
        private const val ALL = 1
        private const val INBOX = 2
        private const val ONE = 3

        /** Registers a fresh, empty provider for the authority "sms" in the running application. */
        fun install(): SystemSmsProvider = Robolectric.setupContentProvider(SystemSmsProvider::class.java, "sms")
    }
}
