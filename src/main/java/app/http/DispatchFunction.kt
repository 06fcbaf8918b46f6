/*
 * A single Consumer2 whose invoke casts its one argument and runs one of many small, unrelated
 * transformations chosen by kind. The branches register a user-agent hook, format pairs and
 * preference entries, wrap files, measure text, look up serializers, convert case-insensitive map
 * keys, post a flag, declare JSON descriptor elements, and read reward-ad unlock rows. Because
 * kind is fixed at construction, an instance always takes the same branch. An argument of the
 * wrong type fails with ClassCastException. Any kind above 17 or below 0 reaches the else branch,
 * which repeats the kind 17 query.
 */
package app.http

import android.content.Context

import java.io.File

import kotlin.reflect.KClass

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement

import db.SqlConnection
import descriptors.DescriptorBuilder
import functions.Consumer2
import json.DeferredDescriptor
import maps.CaseInsensitiveKey
import maps.MapEntry
import output.StringQuoting
import platform.PlatformChecks
import plugins.ClientPluginBuilder
import plugins.RequestHook
import preferences.PreferenceKey
import rewards.RewardAdUnlockStatus
import serializers.InterfaceSerializer
import sqlite.StatementUtils
import status.StatusHolder
import storage.FileCoordinator
import support.DescriptorSupplier
import text.TextToken
import util.Serializers
import util.Strings

// One function object whose behaviour is selected by [kind].
class DispatchFunction(val kind: Int) : Consumer2 {

    /**
     * Kinds 0, 13, 14 and 15 only cause side effects and return Unit; every other kind returns a
     * computed value, which may be null for kinds 5 and 6.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val builder = arg as ClientPluginBuilder
                // The plugin's config must be a PagingSource; its agent string goes into a
                // UserAgentHandler registered under RequestHook.
                val agent = (builder.pluginConfig as PagingSource).agent
                builder.on(RequestHook.instance, UserAgentHandler(agent, null))
                Unit
            }
            1 -> {
                val pair = arg as Pair<*, *>
                val name = pair.first as String
                val v = pair.second
                // For example, ("page", 2) gives "page=2" and ("flag", null) gives just "flag".
                if (v != null) "$name=$v" else name
            }
            2 -> {
                val file = arg as File
                // canonicalFile resolves ".." segments and symbolic links, so different paths to
                // the same file give FileCoordinator the same absolute path.
                FileCoordinator(file.canonicalFile.absolutePath)
            }
            3 -> {
                val it = arg as CharSequence
                it.length
            }
            4 -> {
                val it = arg as TextToken
                // Measures the token's value string, not the token object.
                it.value.length
            }
            5 -> {
                val tp = arg as KClass<*>
                var serializer: KSerializer<*>? = com.facebook.appevents.g_2.d0(tp)
                if (serializer == null) {
                    // When the first lookup returns null, an interface type still gets an
                    // InterfaceSerializer and any other class yields null.
                    serializer = if (PlatformChecks.isInterface(tp)) InterfaceSerializer(tp) else null
                }
                serializer
            }
            6 -> {
                val tp = arg as KClass<*>
                var serializer: KSerializer<*>? = com.facebook.appevents.g_2.d0(tp)
                if (serializer == null) {
                    serializer = if (PlatformChecks.isInterface(tp)) InterfaceSerializer(tp) else null
                }
                // Uses the same lookup as kind 5, but wraps any serializer it finds with
                // Serializers.nullable; a null result stays null.
                if (serializer != null) Serializers.nullable(serializer) else null
            }
            7 -> {
                // The Context is only type-checked; the result is always an empty list.
                arg as Context
                emptyList<Any?>()
            }
            8 -> {
                val entry = arg as Map.Entry<*, *>
                // Replaces the CaseInsensitiveKey with its plain content and keeps the value; kind
                // 9 does the reverse.
                MapEntry((entry.key as CaseInsensitiveKey).content, entry.value)
            }
            9 -> {
                val kv = arg as Map.Entry<*, *>
                // Wraps the plain String key with Strings.caseInsensitive and carries the value
                // over unchanged.
                MapEntry(Strings.caseInsensitive(kv.key as String), kv.value)
            }
            10 -> {
                val key = arg as CaseInsensitiveKey
                // Key-only form of kind 8.
                key.content
            }
            11 -> {
                val k = arg as String
                // Key-only form of kind 9.
                Strings.caseInsensitive(k)
            }
            12 -> {
                val m = arg as Map.Entry<*, *>
                val value = m.value
                val v: String =
                    if (value is ByteArray)
                        // contentToString prints the array's elements, such as [1, 2], instead of
                        // the array's identity string.
                        value.contentToString()
                    else
                        "${m.value}"
                // For example, key name "theme" with value "dark" gives "  theme = dark", indented
                // by two spaces.
                val keyName = (m.key as PreferenceKey).name
                "  $keyName = $v"
            }
            13 -> {
                // A null argument is posted as null, not as false.
                StatusHolder.flagState.post(arg as Boolean?)
                Unit
            }
            14 -> {
                // Only checks the argument type and declares no elements.
                arg as DescriptorBuilder
                Unit
            }
            15 -> {
                val builder = arg as DescriptorBuilder
                // Declares the five JSON element kinds in this order, each wrapped in a
                // DeferredDescriptor over DescriptorSupplier kinds 9 to 13.
                DescriptorBuilder.element(builder, "JsonPrimitive", DeferredDescriptor(DescriptorSupplier(9)))
                DescriptorBuilder.element(builder, "JsonNull", DeferredDescriptor(DescriptorSupplier(10)))
                DescriptorBuilder.element(builder, "JsonLiteral", DeferredDescriptor(DescriptorSupplier(11)))
                DescriptorBuilder.element(builder, "JsonObject", DeferredDescriptor(DescriptorSupplier(12)))
                DescriptorBuilder.element(builder, "JsonArray", DeferredDescriptor(DescriptorSupplier(13)))
                Unit
            }
            16 -> {
                val t = arg as Map.Entry<*, *>
                val tn = t.key as String
                val tv = t.value as JsonElement
                val builder = StringBuilder()
                StringQuoting.printQuoted(builder, tn)
                // Produces a JSON-style member: the key written by printQuoted, then a colon, then
                // the element's string form.
                builder.append(':').append(tv).toString()
            }
            17 -> {
                val connection = arg as SqlConnection
                // Reads every row of rewardad_unlock_status and maps each row to a
                // RewardAdUnlockStatus; with no rows the result is an empty list.
                val _stmt = connection.prepare("\n        SELECT *\n        FROM rewardad_unlock_status\n        ")
                try {
                    // Column indexes are looked up by name once, before stepping; if a column is
                    // missing, the lookup throws before any row is read.
                    val _columnIndexOfKey: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "key")
                    val _columnIndexOfIsAdLocked: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "isAdLocked")
                    val _result: MutableList<RewardAdUnlockStatus> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: RewardAdUnlockStatus
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfKey)
                        val _tmpIsAdLocked: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsAdLocked).toInt()
                        // isAdLocked is stored as an integer, so 0 means false and any nonzero
                        // value means true.
                        _tmpIsAdLocked = _tmp != 0
                        _item = RewardAdUnlockStatus(_tmpKey, _tmpIsAdLocked)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    // finally closes the statement even when a column lookup or a row read throws.
                    _stmt.close()
                }
            }
            else -> {
                // Repeats the query and mapping of kind 17 exactly.
                val connection = arg as SqlConnection
                val _stmt = connection.prepare("\n        SELECT *\n        FROM rewardad_unlock_status\n        ")
                try {
                    val _columnIndexOfKey: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "key")
                    val _columnIndexOfIsAdLocked: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "isAdLocked")
                    val _result: MutableList<RewardAdUnlockStatus> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: RewardAdUnlockStatus
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfKey)
                        val _tmpIsAdLocked: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsAdLocked).toInt()
                        _tmpIsAdLocked = _tmp != 0
                        _item = RewardAdUnlockStatus(_tmpKey, _tmpIsAdLocked)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

}
