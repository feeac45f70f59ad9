/*
 * Holds one promoted app's display data, which can only be built through the nested Builder
 * because the constructor is private. Each setter fills one field and returns the builder for
 * chaining.
 */
package com.lorvefen.ultimate2015.free;

import java.util.Random;

public class More {
	public static int NO_SOUND = -1;
	public int mBgColor;
	public int mIconResId;
	public int mImgResId;
	public String mName;
	public String mUri;
	public String mDis;
	private Random mRand = new Random();

	private More() {
	}

	public static class Builder {
		More mMore;

		public Builder() {
			mMore = new More();
		}

		/**
		 * Returns the same instance the setters filled, not a copy, so setter calls made after
		 * create still change it.
		 */
		public More create() {
			return mMore;
		}

		public Builder setName(String name) {
			mMore.mName = name;
			return this;
		}

		public Builder setUri(String uri) {
			mMore.mUri = uri;
			return this;
		}

		public Builder setDis(String dis) {
			mMore.mDis = dis;
			return this;
		}

		public Builder setImgRes(int imgRes) {
			mMore.mImgResId = imgRes;
			return this;
		}

		public Builder setIconResId(int iconResId) {
			mMore.mIconResId = iconResId;
			return this;
		}

		public Builder setBackgroundColor(int bgColor) {
			mMore.mBgColor = bgColor;
			return this;
		}

	}
}
