// Stand-in for the Fetch download library (com.tonyodev.fetch2, not served): the namespace holder
// (a = namespace name; downloads, the worker thread and temp files are named by it).
package Tb

class f_2(@JvmField var a: String)
