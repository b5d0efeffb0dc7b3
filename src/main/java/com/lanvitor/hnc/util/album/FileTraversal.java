/*
 * Parcelable holder for one album folder: its name and the paths of its images. The parcel
 * constructor must read the fields in the same order writeToParcel writes them, name first and
 * then the path list.
 */
package com.lanvitor.hnc.util.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹：文件夹名和其中图片的路径。Passed to AlbumFragment in a Bundle, so it is Parcelable.
 */
public class FileTraversal implements Parcelable {
    public String filename;
    public List<String> filecontent = new ArrayList<String>();

    public FileTraversal() {
    }

    protected FileTraversal(Parcel in) {
        filename = in.readString();
        // readStringList fills the list already created by the field initializer, so the list is
        // never null after unparcelling.
        in.readStringList(filecontent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeStringList(filecontent);
    }

    /**
     * Android needs this static CREATOR to rebuild FileTraversal objects, and arrays of them, from
     * a Parcel.
     */
    public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {
        @Override
        public FileTraversal createFromParcel(Parcel in) {
            return new FileTraversal(in);
        }

        @Override
        public FileTraversal[] newArray(int size) {
            return new FileTraversal[size];
        }
    };
}
