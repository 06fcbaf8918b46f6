// Stand-in for the Fetch download library (com.tonyodev.fetch2core, not served): string extras of a download.
package com.tonyodev.fetch2core

class Extras(@JvmField val map: Map<String, String>)
