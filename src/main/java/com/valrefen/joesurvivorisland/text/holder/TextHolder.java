/*
 * Holds one string, fixed at construction and read through getText.
 */
package com.valrefen.joesurvivorisland.text.holder;

public class TextHolder
{
	private String text;

	public TextHolder(String text) {
		this.text = text;
	}
	
	public String getText() {
		return this.text;
	}
}
