/*
 * Resolves font families by name and supplies default, sans-serif, serif and monospace fallbacks.
 */
package com.ixsano.modules.ebooks.htmlspanner;

public interface FontResolver {

	public FontFamily getDefaultFont();

	public FontFamily getFont(String name);

	public FontFamily getSansSerifFont();

	public FontFamily getSerifFont();

	public FontFamily getMonoSpaceFont();

}
