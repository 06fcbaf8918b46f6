// Stands for BidMachine's receiver of install information (the BidMachine SDK is not served), the type of
// the delegate that MediaHandler's install-referrer constructor keeps; the app passes none, and no member is called.
package io.bidmachine

interface InstallInfoProvider
