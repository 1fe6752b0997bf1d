/*
 * Drives the six-slot command bar: each UpdateButtons_ method picks, for one view mode and the
 * selected element type, which command each slot offers and which slots are blanked. Some modes
 * also show a text label, and its weight is set so that the label and the weight-1 buttons left in
 * the row add up to 6. The room edit view's RADAR and DIMENSION case instead reads the selection
 * through idraw.instance and hands over to an input panel.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

// Row of command buttons with an optional instruction label
class IDrawOrder extends LinearLayout
{		
	/**
	 * Six slots at weight 1 each. Most update paths set all six, so commands from the previous
	 * mode do not carry over; the RADAR/DIMENSION case touches none of them.
	 */
	IDrawCommandButton[] buttons;
	IDrawText label;
	
	IDrawOrder( Activity context )
	{
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		
		buttons = new IDrawCommandButton[6];
		for (int i=0; i<buttons.length; ++i)
		{
			buttons[i] = new IDrawCommandButton(context);
			buttons[i].setTextSize( 8.0f );
			buttons[i].hide();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
			addView(buttons[i], lp);
			// The label is added right after button 2, so the child order is buttons 0–2, label,
			// buttons 3–5. It starts gone, so it takes no width until a mode shows it.
			if (i==2)
			{		
				lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 5.0f);
				label = new IDrawText(context);
				label.setTextSize( 16.0f );
				label.setTextColor( 0xFF505050 );
				label.getPaint().setFakeBoldText(true);
				addView(label, lp);
				label.gone();				
			}
		}		

	}
	
	/**
	 * Observation view: slots 0 and 5 always offer inserting an object and a room, and the middle
	 * slots depend on what is selected.
	 */
	void UpdateButtons_InObservationView( YG_TYPE eType )
	{
		switch (eType)
		{
			case NONE:
				buttons[0].doInsertObject();
				buttons[1].hide();
				buttons[2].doMakeStatistics();
				buttons[3].hide();
				buttons[4].doRotateFloor();
				buttons[5].doInsertRoom();
				label.gone();
				break;
			case ROOM:
				buttons[0].doInsertObject();
				buttons[1].doCopy();
				buttons[2].doEdit();
				buttons[3].doDelete();
				buttons[4].doCombineRoom();
				buttons[5].doInsertRoom();
				label.gone();
				break;
			case DOOR:
			case WINDOW:
			case HOLE:
			default:
				buttons[0].doInsertObject();
				buttons[1].hide();
				buttons[2].doCopy();
				buttons[3].doEdit();
				buttons[4].doDelete();
				buttons[5].doInsertRoom();	
				label.gone();
				break;
		}		
	}	
	
	/**
	 * Room edit view: when nothing is selected, lock picks slot 5, where false offers lock and
	 * true offers unlock.
	 */
	void UpdateButtons_InRoomEditView( IDrawInput input, YG_TYPE eType, boolean lock )
	{
		switch (eType)
		{
			case NONE:
				buttons[0].doInsertObject();
				buttons[1].doInsertCorner();
				buttons[2].doMeasureRoom();
				buttons[3].doPartitionRoom();
				buttons[4].hide();
				if(lock == false) buttons[5].doLockRoom();
				else buttons[5].doUnlockRoom();
				label.gone();
				break;
			case EDGE:
				buttons[0].doInsertObject();
				buttons[1].doInsertCorner();
				buttons[2].doPartitionRoom();
				buttons[3].hide();
				buttons[4].doEdit();
				buttons[5].doDelete();
				label.gone();
				break;
			case NULL_EDGE:
				buttons[0].doRenewEdge();
				buttons[1].hide();
				buttons[2].hide();
				buttons[3].hide();
				buttons[4].hide();
				buttons[5].hide();
				label.gone();
				break;				
				
			case VERTEX:
				buttons[0].doInsertObject();
				buttons[1].hide();
				buttons[2].hide();
				buttons[3].hide();
				buttons[4].hide();
				buttons[5].doDelete();
				label.gone();
				break;
			case DOOR:
				buttons[0].doRotateDoor();
				buttons[1].doTypeDoor();
				buttons[2].hide();
				buttons[3].doCopy();
				buttons[4].doEdit();
				buttons[5].doDelete();	
				label.gone();
				break;
			case WINDOW:
				buttons[0].doTypeWindow();
				buttons[1].hide();
				buttons[2].hide();
				buttons[3].doCopy();
				buttons[4].doEdit();
				buttons[5].doDelete();
				label.gone();
				break;
			case HOLE:
				buttons[0].doTypeWindow();
				buttons[1].hide();
				buttons[2].hide();
				buttons[3].doCopy();
				buttons[4].doEdit();
				buttons[5].doDelete();	
				label.gone();
				break;
		    // Requests the selection, puts its length into the input panel, swaps this bar for
		    // that panel and leaves ViewportGradient with empty json as the pending command. All
		    // of this comes after the reads, so a parse error or a missing length key skips every
		    // step.
		    case RADAR:
		    case DIMENSION:
		    idraw.instance.ygCmd("GetSelection", "");
		    try
		    {
		    	input.mJsonObject = new JSONObject(idraw.instance.ygGetJsonBuffer());
		    	input.setContent(input.mJsonObject.get("length").toString()); 
		    	setVisibility(View.GONE);
		    	input.setVisibility(View.VISIBLE);
		    	Log.e("ViewportGradient", "aaaaa");
		    	idraw.instance.command = "ViewportGradient";
		    	idraw.instance.json = "";
			}
			catch(Exception e)
			{
				// selection without a readable length: leave the buttons unchanged
			}
	    	break;
			default:
				buttons[0].doInsertObject();
				buttons[1].hide();
				buttons[2].doMeasureBlock();
				buttons[3].doCopy();
				buttons[4].doEdit();
				buttons[5].doDelete();
				label.gone();
				break;
		}	
	}	
	
	void UpdateButtons_InRoomExpansionView( YG_TYPE eType )
	{
		switch (eType)
		{
			case NONE:
				buttons[0].doInsertObject();
				buttons[1].hide();
				buttons[2].doMeasureRoom();
				buttons[3].hide();
				buttons[4].hide();
				buttons[5].hide();
				label.gone();
				break;
			case BOX:
				buttons[0].doTypeDoor();
				buttons[1].hide();
				buttons[2].hide();
				buttons[3].doCopy();
				buttons[4].doEdit();
				buttons[5].doDelete();
				label.gone();
				break;
			default:
				buttons[0].doInsertObject();
				buttons[1].hide();
				buttons[2].doMeasureBlock();
				buttons[3].doCopy();
				buttons[4].doEdit();
				buttons[5].doDelete();
				label.gone();
				break;
		}	
	}	
	
	/**
	 * Rotation view: with the other slots gone, the weight-1 finish button and the weight-5 label
	 * split the row 1/6 to 5/6.
	 */
	void UpdateButtons_InRotationView( YG_TYPE eType )
	{
		buttons[0].doFinish();
		buttons[1].gone();
		buttons[2].gone();
		buttons[3].gone();
		buttons[4].gone();
		buttons[5].gone();
		label.doRotateFloor();
	}
		
	/**
	 * Whether slot 1 offers inserting an endpoint depends on mEndpointInserts. The label weight
	 * keeps the total at 6: 1 + 1 + 4 when slot 1 is gone, and 1 + 1 + 1 + 3 when it is shown.
	 */
	void UpdateButtons_InRoomPartitionView( YG_TYPE eType )
	{
		buttons[0].doFinish();
		if( idraw.instance.mEndpointInserts )
		{
			buttons[1].gone();
			label.doSetNextPoint( 4 );
		}
		else
		{
			buttons[1].doInsertEndpoint();
			label.doSetNextPoint( 3 );
		}
		
		buttons[2].gone();
		buttons[3].doEnterRoomEditView();		
		buttons[4].gone();
		buttons[5].gone();
	}

	
	/**
	 * Only cancel stays, in slot 3, beside str at weight 5 (1 + 5 = 6).
	 */
	void UpdateInsert( String str )
	{
		buttons[0].gone();
		buttons[1].gone();
		buttons[2].gone();
		buttons[3].doCancel();
		buttons[4].gone();
		buttons[5].gone();
		label.doInstruct( 5, str );
	}
	
}
