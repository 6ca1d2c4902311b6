/*
 * Stand-in for the Tencent XG push SDK's XGPushRegisterResult (only used as a type by the app).
 */
package com.tencent.android.tpush;

/**
 * Empty here; the SDK class exposes getToken.
 */
public class XGPushRegisterResult {
}
