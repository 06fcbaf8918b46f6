// Stand-in for the AdMob adapter class of Google Mobile Ads (only its class is used: the key of network extras).
package com.google.ads.mediation.admob

class AdMobAdapter
