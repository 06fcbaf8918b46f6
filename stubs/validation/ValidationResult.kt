// Stands for Room's RoomOpenDelegate.ValidationResult under the name the code uses (argument order as
// the code calls it); ReferenceHolder hands it on to Room 2.6.1's RoomOpenHelper.ValidationResult.
package validation

class ValidationResult(val kind: Int, val expectedFoundMsg: String?, val isValid: Boolean)
