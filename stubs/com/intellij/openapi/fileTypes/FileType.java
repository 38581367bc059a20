/* Stand-in for the host's FileType: a kind of file. */
package com.intellij.openapi.fileTypes;

public interface FileType {
}
