/*
 * Maps a numeric command ID to a new SAX handler for that kind of server reply. Several IDs share
 * one handler type, for example 4, 13, 14 and 30 all get a NewsListHandler, and IDs with no case,
 * such as 8, 11, 19 to 22, 27, 29 and 32, get null. XMLParse casts the result to the handler type
 * its method expects, so a caller must pair each parse method with an ID that maps to that type,
 * or the cast fails with a ClassCastException. A null handler is not checked here or by those
 * methods.
 */
package com.ixrivik.invest.model.datadispose;

import com.ixrivik.invest.model.datadispose.xmlhandle.AddNewsCollectHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.AnalystListHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.CollectListHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.ConversationDetailHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.ConversationListHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.DeleteCollectHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.HotTopicsHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.NewsListHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.NewsTypesHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.QqNewsHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.QuestionHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.RegisteHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.UpdateUserInfoHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.UpdateXMLHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.ZStockNewsListHandler;

import org.xml.sax.helpers.DefaultHandler;

public class DataHandleFactory {
	/**
	 * Each call builds a new handler, so no parse state is shared between callers; the class-wide
	 * lock only serializes the lookup.
	 */
	public synchronized static DefaultHandler getXMLHandle(int _commandID) {
		// Stays null when no case below matches.
		DefaultHandler currentHandler = null;
		switch (_commandID) {
		case 0:
		case 1:
			currentHandler = new HotTopicsHandler();
			break;
		case 2:

			currentHandler = new NewsTypesHandler();
			break;
		case 4:
		case 13:
		case 14:
		case 30:
			currentHandler = new NewsListHandler();
			break;
		case 3:
		case 5:
			currentHandler = new AddNewsCollectHandler();

			break;
		case 7:
			currentHandler = new CollectListHandler();
			break;

		case 9:
			currentHandler = new ConversationListHandler();
			break;
		case 10:
			currentHandler = new ConversationDetailHandler();
			break;
		// Version-update replies use 1024, well outside the small IDs used for every other handler
		// here.
		case 1024:
			currentHandler = new UpdateXMLHandler();
			break;
		// IDs 24, 25 and 28 each have their own case but all yield a QuestionHandler.
		case 24:

			currentHandler = new QuestionHandler();
			break;
		case 25:
			currentHandler = new QuestionHandler();
			break;
		case 28:
			currentHandler = new QuestionHandler();
			break;
		case 23:
		case 26:
			currentHandler = new QqNewsHandler();
			break;
		case 31:
		case 33:
		case 34:
		case 35:
			currentHandler = new ZStockNewsListHandler();
			break;
		case 15:
		case 16:
			currentHandler = new RegisteHandler();
			break;

		case 17:
			currentHandler = new UpdateUserInfoHandler();
			break;
		case 12:
			currentHandler = new AnalystListHandler();
			break;
		case 6:
		case 18:
			currentHandler = new DeleteCollectHandler();
			break;

		// Unknown IDs fall through to return null rather than throwing.
		default:
			break;
		}
		return currentHandler;
	}


}
