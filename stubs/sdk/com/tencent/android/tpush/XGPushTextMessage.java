/*
 * Stand-in for the Tencent XG push SDK's XGPushTextMessage (only used as a type by the app).
 */
package com.tencent.android.tpush;

/**
 * Empty here; the SDK class exposes getTitle and getContent.
 */
public class XGPushTextMessage {
}
