/*
 * Exposes one private string field through a read-only getter.
 */
package com.valrefen.joesurvivorisland.text.reader;

public class TextReader
{
	private String text;
	
	public String getText() {
		return this.text;
	}
}
