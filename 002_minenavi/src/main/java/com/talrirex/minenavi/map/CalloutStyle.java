/*
 * Plain holder for callout text sizes and colours, normal and highlighted, left and right icon
 * ids, and an anchor built from two floats. The constructor is private, so no code outside this
 * class can create one through it; fields stay public and mutable.
 */
package com.talrirex.minenavi.map;

public final class CalloutStyle {
    public int titleSize;
    public int subtitleSize;
    public int titleColor;
    public int subtitleColor;
    public int titleColorHighlighted;
    public int subtitleColorHighlighted;
    public int leftIcon;
    public int rightIcon;
    public Vector2DF anchor;

    private CalloutStyle(int _titleSize, int _subtitleSize,
    		int _titleColor, int _subtitleColor,
    		int _titleColorHighlighted, int _subtitleColorHighlighted,
    		int _leftIcon, int _rightIcon,
    		float anchorx, float anchory) {
        this.titleSize = _titleSize;
        this.subtitleSize = _subtitleSize;
        this.titleColor = _titleColor;
        this.subtitleColor = _subtitleColor;
        this.titleColorHighlighted = _titleColorHighlighted;
        this.subtitleColorHighlighted = _subtitleColorHighlighted;
        this.leftIcon = _leftIcon;
        this.rightIcon = _rightIcon;
        // A new Vector2DF is made per instance, so styles never share an anchor object.
        this.anchor = new Vector2DF(anchorx, anchory);
    }

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CalloutStyle [titleSize=");
		builder.append(titleSize);
		builder.append(", subtitleSize=");
		builder.append(subtitleSize);
		builder.append(", titleColor=");
		builder.append(titleColor);
		builder.append(", subtitleColor=");
		builder.append(subtitleColor);
		builder.append(", titleColorHighlighted=");
		builder.append(titleColorHighlighted);
		builder.append(", subtitleColorHighlighted=");
		builder.append(subtitleColorHighlighted);
		builder.append(", leftIcon=");
		builder.append(leftIcon);
		builder.append(", rightIcon=");
		builder.append(rightIcon);
		builder.append(", anchor=");
		builder.append(anchor);
		builder.append("]");
		return builder.toString();
	}
    
}
