/*
 * Builds a modal dialog with a host caption, a name field and a multi-select list of types, then
 * waits for OK or Cancel. setDefaultServer must be called before the dialog is shown, because it
 * fills the type list, packs the dialog and centres it on its owner; the constructor does neither.
 * OK runs createGroupNode, which checks the input and asks the server's container to create the
 * node. The dialog is disposed only on success or on cancel. Both Cancel and Esc dispose the
 * dialog without creating anything.
 */
package vrts.ob.gui.isis.extension;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * Modal dialog that creates a group node on a server: the user names the group and picks the
 * object types it is to hold, from the types the server knows. The node is made through
 * IContainer.createGroupNode on the container of the server set by setDefaultServer.
 */
public class NewNodeDialog extends JDialog
{
	/**
	 * Set by setDefaultServer; its parent container both supplies the connection's types and
	 * receives the new node.
	 */
	private IData m_server;
	private JTextField m_nameField;
	private JList m_typeList;

	public NewNodeDialog( String hostName )
	{
		super( (JFrame) Environment.getParentFrame(), ISISUtility.getLocalString( "TITLE.ADD_CATEGORY" ), true );
		initComponents( hostName );
	}

	private void initComponents( String hostName )
	{
		JPanel contentPanel = (JPanel) getContentPane();
		contentPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		contentPanel.setLayout( new BorderLayout( 5, 5 ) );

		JLabel hostLabel = new JLabel( MessageFormat.format(
			ISISUtility.getLocalString( "LABEL.ADD_CATEGORY_HOST" ), new Object[] { hostName } ) );
		JLabel nameLabel = new JLabel( ISISUtility.getLocalString( "LABEL.CATEGORY_NAME" ) );
		m_nameField = new JTextField( 20 );
		nameLabel.setLabelFor( m_nameField );
		nameLabel.setDisplayedMnemonic( ISISUtility.getMnemonic( "LABEL.CATEGORY_NAME.MNEMONIC" ) );
		// One column of three rows stacks the host caption above the name label and its field.
		JPanel namePanel = new JPanel( new GridLayout( 3, 1, 2, 2 ) );
		namePanel.add( hostLabel );
		namePanel.add( nameLabel );
		namePanel.add( m_nameField );
		contentPanel.add( namePanel, BorderLayout.NORTH );

		JLabel typeLabel = new JLabel( ISISUtility.getLocalString( "LABEL.CATEGORY_TYPES" ) );
		m_typeList = new JList();
		// Several types may be picked; each selected value becomes one element of the Vector
		// passed to the container.
		m_typeList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		// Eight visible rows give the scroll pane its preferred height when setDefaultServer packs
		// the dialog.
		m_typeList.setVisibleRowCount( 8 );
		typeLabel.setLabelFor( m_typeList );
		typeLabel.setDisplayedMnemonic( ISISUtility.getMnemonic( "LABEL.CATEGORY_TYPES.MNEMONIC" ) );
		JPanel typePanel = new JPanel( new BorderLayout( 2, 2 ) );
		typePanel.add( typeLabel, BorderLayout.NORTH );
		typePanel.add( new JScrollPane( m_typeList ), BorderLayout.CENTER );
		contentPanel.add( typePanel, BorderLayout.CENTER );

		JButton okButton = new JButton( I18NUtility.getOKString() );
		JButton cancelButton = new JButton( I18NUtility.getCancelString() );
		cancelButton.setMnemonic( I18NUtility.getMnemonic( "BTN.CANCEL.MNEMONIC" ) );
		okButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				createGroupNode();
			}
		} );
		// One listener serves both the Cancel button and the Esc key, so both close the same way.
		ActionListener cancelListener = new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				dispose();
			}
		};
		cancelButton.addActionListener( cancelListener );
		// Registered with WHEN_IN_FOCUSED_WINDOW so Esc cancels whichever field has focus; the
		// true flag fires on key release.
		contentPanel.registerKeyboardAction( cancelListener,
			KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, true ),
			JComponent.WHEN_IN_FOCUSED_WINDOW );
		JPanel buttonGridPanel = new JPanel( new GridLayout( 1, 2, 5, 5 ) );
		buttonGridPanel.add( okButton );
		buttonGridPanel.add( cancelButton );
		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttonPanel.add( buttonGridPanel );
		contentPanel.add( buttonPanel, BorderLayout.SOUTH );
		// Enter in the name field therefore runs createGroupNode as if OK were pressed.
		getRootPane().setDefaultButton( okButton );
	}

	/**
	 * Sets the server (an IData of the connected host) whose container gets the group node, and
	 * lists the types its connection knows.
	 */
	public void setDefaultServer( Object server )
	{
		m_server = (IData) server;
		// Stays empty when the container has no connection handler; the list then shows nothing,
		// and OK can only raise the input message.
		Vector types = new Vector();
		IConnectionHandler handler = ISISUtility.getConnectionData( m_server.getParentContainer() );
		if ( handler != null )
			types = handler.getTypes();
		m_typeList.setListData( types );
		// Packing happens here rather than in the constructor because the size depends on the
		// types just listed.
		pack();
		setLocationRelativeTo( getOwner() );
	}

	/**
	 * Creates the node and closes. A missing name or type keeps the dialog open with a message;
	 * a failure from the server is shown and the dialog stays open.
	 */
	private void createGroupNode()
	{
		// Trimming makes a name of only spaces count as empty, so it is rejected below.
		String name = m_nameField.getText().trim();
		Object[] selected = m_typeList.getSelectedValues();
		if ( name.length() == 0 || selected.length == 0 )
		{
			JOptionPane.showMessageDialog( this, ISISUtility.getLocalString( "ERRMSG.ADD_CATEGORY_INPUT" ),
				getTitle(), JOptionPane.ERROR_MESSAGE );
			return;
		}
		// getSelectedValues returns the selection in list order; it is copied into a Vector for
		// the container call.
		Vector types = new Vector();
		for ( int i = 0; i < selected.length; i++ )
			types.addElement( selected[i] );
		IContainer container = m_server.getParentContainer();
		try
		{
			container.createGroupNode( new UnicodeString( name ), types );
			// Reached only when createGroupNode returns without throwing XError.
			dispose();
		}
		catch ( XError exp )
		{
			// The dialog is not disposed here, so the user can change the name or types and press
			// OK again.
			XErrorHelper.processXError( ISISUtility.getLocalString( "ERRMSG.ADD_CATEGORY" ), exp );
		}
	}
}
