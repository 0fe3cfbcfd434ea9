/*
 * A FileProvider subclass that adds no behavior of its own.
 */
package com.yc.dwf360.core;

import androidx.core.content.FileProvider;

public class DownloadProvider extends FileProvider {

}
