package net.ixrivik.framework.image;

/**
 * 图片: ZLAndroidImageManager取其数据
 */
public interface ZLImage {
}
