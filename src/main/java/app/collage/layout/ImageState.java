/*
 * Holds one collage image's source Uri and its transform Matrix, and flattens both into a Parcel
 * so the pair can pass through Android's Parcelable mechanism.
 */
package app.collage.layout;

import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageState implements Parcelable {
	public Matrix matrix = new Matrix();
	public Uri uri;

	public ImageState() {}

	/**
	 * Reads fields in the same order writeToParcel writes them, the nine matrix values and then
	 * the Uri; changing one order without the other breaks restoring.
	 */
	private ImageState(Parcel in) {
		float[] values = new float[9];
		in.readFloatArray(values);
		matrix.setValues(values);
		uri = in.readParcelable(Uri.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Matrix is not Parcelable, so its 3×3 values are copied into a float array and written
		// instead.
		float[] values = new float[9];
		matrix.getValues(values);
		dest.writeFloatArray(values);
		dest.writeParcelable(uri, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ImageState> CREATOR = new Parcelable.Creator<ImageState>() {

		@Override
		public ImageState createFromParcel(Parcel source) {
			return new ImageState(source);
		}

		@Override
		public ImageState[] newArray(int size) {
			return new ImageState[size];
		}
	};
}
