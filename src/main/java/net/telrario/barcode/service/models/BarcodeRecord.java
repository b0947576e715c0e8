/*
 * Holds one barcode entry (id, content text, type and format labels, thumbnail path and timestamp)
 * and lets it travel between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor must handle the six fields in the same order, or values land in the wrong
 * fields when the record is rebuilt.
 */
package net.telrario.barcode.service.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BarcodeRecord implements Parcelable {

  /**
   * The fields are public, so they can be set without the setters, and the setters add no checks.
   */
  public long id;
  public String barcodeContent;
  public String barcodeContentType;
  public String barcodeContentFormat;
  public String barcodeThumbnailPath;
  public long barcodeTimestamp;

  /**
   * Android's Parcel framework looks up this static CREATOR to rebuild records; newArray only
   * allocates an empty array of the requested size.
   */
  public static final Creator<BarcodeRecord> CREATOR = new Creator<BarcodeRecord>() {
    @Override
    public BarcodeRecord createFromParcel(Parcel source) {
      return new BarcodeRecord(source);
    }

    @Override
    public BarcodeRecord[] newArray(int size) {
      return new BarcodeRecord[size];
    }
  };

  /**
   * Leaves all four strings null and both longs 0 until they are set.
   */
  public BarcodeRecord() {}

  /**
   * Reads in exactly the order writeToParcel writes: a long, four strings, a long. A null string
   * written there comes back as null here.
   */
  private BarcodeRecord(Parcel in) {
    id = in.readLong();
    barcodeContent = in.readString();
    barcodeContentType = in.readString();
    barcodeContentFormat = in.readString();
    barcodeThumbnailPath = in.readString();
    barcodeTimestamp = in.readLong();
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  public int describeContents() {
    return 0;
  }

  public String getBarcodeContent() {
    return barcodeContent;
  }

  public String getBarcodeContentFormat() {
    return barcodeContentFormat;
  }

  public String getBarcodeContentType() {
    return barcodeContentType;
  }

  public String getBarcodeThumbnailPath() {
    return barcodeThumbnailPath;
  }

  public long getBarcodeTimestamp() {
    return barcodeTimestamp;
  }

  public long getId() {
    return id;
  }

  public void setBarcodeContent(String barcodeContent) {
    this.barcodeContent = barcodeContent;
  }

  public void setBarcodeContentFormat(String barcodeContentFormat) {
    this.barcodeContentFormat = barcodeContentFormat;
  }

  public void setBarcodeContentType(String barcodeContentType) {
    this.barcodeContentType = barcodeContentType;
  }

  public void setBarcodeThumbnailPath(String barcodeThumbnailPath) {
    this.barcodeThumbnailPath = barcodeThumbnailPath;
  }

  public void setBarcodeTimestamp(long barcodeTimestamp) {
    this.barcodeTimestamp = barcodeTimestamp;
  }

  public void setId(long id) {
    this.id = id;
  }

  @Override
  public String toString() {
    // The id is not part of this text form.
    return "BarcodeRecord{"
        + " barcodeContent='"
        + barcodeContent
        + '\''
        + ", barcodeContentType='"
        + barcodeContentType
        + '\''
        + ", barcodeContentFormat='"
        + barcodeContentFormat
        + '\''
        + ", barcodeThumbnailPath='"
        + barcodeThumbnailPath
        + '\''
        + ", barcodeTimestamp="
        + barcodeTimestamp
        + '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeString(this.barcodeContent);
    dest.writeString(this.barcodeContentType);
    dest.writeString(this.barcodeContentFormat);
    dest.writeString(this.barcodeThumbnailPath);
    dest.writeLong(this.barcodeTimestamp);
  }
}
