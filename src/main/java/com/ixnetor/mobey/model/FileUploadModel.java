/*
 * Pairs a file id with a list of SelectedFile entries. The getter returns the same list object
 * that was set, so changes made through it are seen by every holder of that model.
 */
package com.ixnetor.mobey.model;

import java.util.ArrayList;

public class FileUploadModel {
    private String fileId;

    private ArrayList<SelectedFile> selectedFiles;

    public final String getFileId() {
        return this.fileId;
    }

    public final ArrayList<SelectedFile> getSelectedFiles() {
        return this.selectedFiles;
    }

    public final void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public final void setSelectedFiles(ArrayList<SelectedFile> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }
}
