// Stand-in for the IronSource SDK class of the same name: an ad error (never created here).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
