/*
 * Has one abstract method, so a lambda can serve as the listener.
 */
package com.vo.sdk.skyworth;

/**
 * 片源是否为试看，以及可试看的秒数（MironoSkyPlayer 在 onPrepared 之后通知）
 */
public interface ISkyPreviewListener {
    void isPreview(boolean isPreview, int previewTime);
}
