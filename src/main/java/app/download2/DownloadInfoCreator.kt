/*
 * Rebuilds a DownloadInfo from a Parcel. It reads each field in a fixed sequence and turns raw
 * ints back into the Priority, Status2, ErrorType, NetworkType and Reason values through their
 * fromValue lookups. It then copies everything onto a fresh DownloadInfo. A Parcel is read
 * sequentially and its fields carry no tags, so these reads must match the order and types in
 * which the values were written. newArray supplies the typed array that the Parcelable machinery
 * asks for.
 */
package app.download2

import android.os.Parcel
import android.os.Parcelable
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2core.Extras
import app.downloadtypes.ErrorType
import app.downloadtypes.NetworkType
import app.downloadtypes.Priority
import app.downloadtypes.Reason
import app.downloadtypes.Status2

class DownloadInfoCreator : Parcelable.Creator<DownloadInfo> {
    override fun createFromParcel(parcel: Parcel): DownloadInfo {
        val id2 = parcel.readInt()
        // A null string read here becomes an empty string, and so do the next two string reads,
        // but note further down stays nullable.
        val label = parcel.readString() ?: ""

            val hash = parcel.readString() ?: ""
            val wire = parcel.readString() ?: ""
            val progress2 = parcel.readInt()
            val errorCount2 = parcel.readInt()
            val priority2 = Priority.fromValue(errorCount2)
            @Suppress("UNCHECKED_CAST")
            val headers2 = parcel.readSerializable() as Map<String, String>
            val downloaded2 = parcel.readLong()
            val totalBytes2 = parcel.readLong()
            val statusValue = parcel.readInt()
            val state2 = Status2.fromValue(statusValue)
            val errorValue = parcel.readInt()
            val type2 = ErrorType.fromValue(errorValue)
            val networkValue = parcel.readInt()
            val network2 = NetworkType.fromValue(networkValue)
            val timestamp = parcel.readLong()
            val note = parcel.readString()
            val reason2 = Reason.fromValue(parcel.readInt())
            val total2 = parcel.readLong()
            // The boolean travels as an int: only 1 gives true, and 0 or any other value gives
            // false.
            val autoResumed = parcel.readInt() == 1
            val createdMillis = parcel.readLong()
            val updatedMillis = parcel.readLong()
            @Suppress("UNCHECKED_CAST")
            val extrasMap = parcel.readSerializable() as Map<String, String>
            val batch = parcel.readInt()
            val groupId = parcel.readInt()
            // Values go onto the new object partly through direct fields and partly through setter
            // methods, and extrasMap is passed into a new Extras instead of being stored as a
            // plain map.
            val downloadInfo = DownloadInfo().also {
                it.a = id2
                it.b = label
                it.c = hash
                it.d = wire
                it.e = progress2
                it.J(priority2)
                it.g = headers2
                it.h = downloaded2
                it.i = totalBytes2
                it.K(state2)
                it.B(type2)
                it.I(network2)
                it.m = timestamp

                it.n = note
                it.z(reason2)

                it.p = total2
                it.q = autoResumed
                it.u = createdMillis
                it.v = updatedMillis
                it.r = Extras(extrasMap)
                it.s = batch
                it.t = groupId
            }
            return downloadInfo

    }

    override fun newArray(size: Int): Array<DownloadInfo?> {
        return arrayOfNulls(size)
    }
}
