package org.cocos2dx.extension;

import androidx.core.content.FileProvider;

/**
 * Its only role is to give the SDK a FileProvider class it can register.
 */
public class GDTFileProvider extends FileProvider {
    // 供广点通SDK注册使用的FileProvider，不需要做任何实现。
}
