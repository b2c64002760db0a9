/*
 * Describes one picked file: its name, size, date text, MIME type and the File itself. Equality
 * and hashing use only name, size and date. So two entries with the same details count as
 * duplicates in sets or list lookups, even if their File or MIME type differ.
 */
package com.ixnetor.mobey.model;

import java.io.File;
import java.util.Objects;

public class SelectedFile {

    private File file;
    private String fileDate;
    private String fileMimeType;
    private String fileName;
    private long fileSize;

    public SelectedFile(String fileName, long fileSize, String fileDate, String fileMimeType, File file) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.fileMimeType = fileMimeType;
        this.file = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SelectedFile)) {
            return false;
        }

        SelectedFile selectedFile = (SelectedFile) obj;
        // Objects.equals treats two null names or two null dates as equal; for example, ("a.pdf",
        // 10, null) equals ("a.pdf", 10, null).
        if (!Objects.equals(this.fileName, selectedFile.fileName) || this.fileSize != selectedFile.fileSize) {
            return false;
        }
        if (!Objects.equals(this.fileDate, selectedFile.fileDate)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always produce equal
        // hash codes.
        return Objects.hash(this.fileName, this.fileSize, this.fileDate);
    }

    public final File getFile() {
        return this.file;
    }

    public final String getFileDate() {
        return this.fileDate;
    }

    public final long getFileSize() {
        return this.fileSize;
    }
}
