/*
 * An immutable name and value pair that compares by content and prints both fields.
 */
package c.c.b;

import android.text.TextUtils;

import app.util.AppUtils;

public final class Header {
	public final String name;
	public final String value;

	public Header(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || Header.class != obj.getClass()) {
			return false;
		}
		Header header = (Header) obj;
		// TextUtils.equals treats two nulls as equal.
		if (TextUtils.equals(this.name, header.name)
				&& TextUtils.equals(this.value, header.value)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Both fields must be non-null here, because hashCode is called on each.
		return (this.name.hashCode() * 31) + this.value.hashCode();
	}

	@Override
	public String toString() {
		// A header with name "Accept" and value "json" prints as Header[name=Accept,value=json].
		return AppUtils.appendTwoStrings(
				AppUtils.newBuilderWithString("Header[name=")
						.append(this.name)
						.append(",value="),
				this.value,
				"]");
	}
}
