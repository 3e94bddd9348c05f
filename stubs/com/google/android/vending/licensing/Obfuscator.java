// Stand-in for Google Play's licence verification library: how APKExpansionPolicy writes and reads
// its values. unobfuscate returns null for a value that does not read back under the given key.
package com.google.android.vending.licensing;

public interface Obfuscator {
	public String obfuscate(String original, String key);

	public String unobfuscate(String obfuscated, String key);
}
