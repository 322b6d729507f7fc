package com.garvodor;

@SuppressWarnings("serial")
class TooltipCellRenderer
	extends FormTableCellRenderer
{
	/**
	 * Falls back to "\0" when path.separator is unset; only its first character is used below.
	 */
	private final String pathSeparator = System.getProperty( "path.separator", "\0" );
	final AboutAction owner;
	final AboutDialogPanel panel;

	TooltipCellRenderer(AboutDialogPanel panel, AboutAction owner) {
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	protected void setValue(Object value){
		super.setValue(value);

		String tip = getToolTipText();
		// Applies only to tooltips containing the separator. With ':' as the separator, for
		// example, "a:b" becomes "a\0b" before HTML conversion.
		if( tip != null && tip.contains( pathSeparator ) ) {
			// split path lists into multiple lines
			tip = StringUtils.replace( tip, pathSeparator.charAt( 0 ), '\0' );
			setToolTipText( LookAndFeelUtils.toHtml( tip ) );
		}
	}
}
