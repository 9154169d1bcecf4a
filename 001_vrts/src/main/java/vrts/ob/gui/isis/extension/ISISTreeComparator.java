/*
 * Sorts tree nodes by the base comparator's order, then moves nodes whose data contains
 * VRTS_Configlet objects after ordinary nodes, and event log nodes after both. Each argument is
 * first put into one of these groups, and the base result is then squared or negated to push it
 * toward the right sign.
 */
package vrts.ob.gui.isis.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.views.tree.DefaultTreeNodeComparator;

public class ISISTreeComparator extends DefaultTreeNodeComparator
{
	public int compare(Object o1, Object o2) 
		{
			int result = 0;
			result = super.compare( o1, o2 );
			boolean isConfigContOne = false, isConfigContTwo =  false;
			boolean isEventLogOne = false, isEventLogTwo = false;
			if( o1 instanceof ISISTreeNode )
			{
				ISISTreeNode itn = (ISISTreeNode)o1;
				IData idata = itn.getDataObject();
                // If either node has no data object, the pair counts as equal, whatever the base
                // result was.
                if (idata == null)
                {
                    return 0;
                }
                Vector contained = idata.getContainedTypes();
				if( contained != null && contained.size() > 0 )
				{
					int containCount = contained.size();
					for( int i = 0; i < containCount; i++ )
					{
						if( contained.elementAt( i ).equals( "VRTS_Configlet" ) )
						{
							isConfigContOne = true;
							break;
						}
					}
				}
				else if( idata.isA( "EventLogObject" ) )
				{
					isEventLogOne = true;
				}
			}
			
			if( o2 instanceof ISISTreeNode )
			{
				ISISTreeNode itn = (ISISTreeNode)o2;
				IData idata = itn.getDataObject();
                if (idata == null)
                {
                    return 0;
                }
				Vector contained = idata.getContainedTypes();
				if( contained != null && contained.size() > 0 )
				{
					int containCount = contained.size();
					for( int i = 0; i < containCount; i++ )
					{
						if( contained.elementAt( i ).equals( "VRTS_Configlet" ) )
						{
							isConfigContTwo = true;
							break;
						}
					}
				}
				else if( idata.isA( "EventLogObject" ) )
				{
					isEventLogTwo = true;
				}
			}
			
			if ( isEventLogOne )
			{
				if ( isEventLogTwo )
				{
					return result;
				}
				// Only o1 is an event log, so squaring gives a result that is zero or above and
				// keeps o1 after o2. For example, -3 becomes 9.
				result *= result;
				return result;
			}
			else if ( isEventLogTwo )
			{
				// Only o2 is an event log, so a positive result is negated and o1 stays before it.
				// A base result of 0 stays 0.
				if ( result > 0 )
				{
					result *= -1;
				}
				return result;
			}
			
			if ( isConfigContOne )
			{
				if ( isConfigContTwo )
				{
					return result;
				}
				// Event log cases have already returned by this point, so isEventLogTwo is false
				// and this branch always squares the result.
				if ( !isEventLogTwo )
				{
					result *= result;
					return result;
				}
				if ( result > 0 )
				{
					result *= -1;
				}
				return result;
			}
			if ( isConfigContTwo )
			{
				// As above, isEventLogOne is false here, so only the negating path runs and o1
				// stays ahead of the configlet container.
				if ( isEventLogOne )
				{
					result *= result;
					return result;
				}
				if ( result > 0 )
				{	
					result *= -1;
				}
				return result;
			}
			
			return result;
		}
}
