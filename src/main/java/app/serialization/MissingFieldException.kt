/*
 * Serialization error that also carries the names of missing fields.
 */
package app.serialization

class MissingFieldException(val missingFields: ArrayList<String>, message: String?, cause: MissingFieldException?) :
    SerializationException(message, cause)
