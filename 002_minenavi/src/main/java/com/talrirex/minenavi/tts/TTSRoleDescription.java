/*
 * Value holder for one TTS voice role: language, display name, backing file name and priority. All
 * four are set once by the package-private constructor and are only read afterwards.
 */
package com.talrirex.minenavi.tts;

import com.talrirex.minenavi.mapdal.Internal;

/**
 * TTS role description.
 */
public class TTSRoleDescription {

	public int getLanguage() {
		return mLanguage;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Package-private, so only this package sees the file name. It can be null, as in the default
	 * role, which is built with a null file name.
	 */
	String getFileName() {
		return mFileName;
	}

	public int getPriority() {
		return mPriority;
	}

	@Internal
	TTSRoleDescription(int lang, String name, String fileName, int priority) {

		mLanguage = lang;

		mName = name;

		mFileName = fileName;

		mPriority = priority;
	}

	private int mLanguage;

	private String mName;

	private String mFileName;

	private int mPriority;

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("TTSRoleDescription [mLanguage=");
		builder.append(mLanguage);
		builder.append(", mName=");
		builder.append(mName);
		builder.append(", mFileName=");
		builder.append(mFileName);
		builder.append(", mPriority=");
		builder.append(mPriority);
		builder.append("]");
		return builder.toString();
	}
}
