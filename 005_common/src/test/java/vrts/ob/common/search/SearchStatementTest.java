/*
 * Builds SearchStatement objects with English search resources and checks the query text they
 * give. getStatement joins statements appended on the same property with "and" inside one
 * parenthesised clause that starts with " and ". getStatementForDB starts with " AND " and doubles
 * a quote inside a type name, and the ANY comparator gives an empty clause. A last test expects
 * SearchUtility.saveOutput to throw when its target lies under a plain file.
 */
package vrts.ob.common.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import vrts.ob.common.search.util.SearchUtility;

public class SearchStatementTest
{
	@Test
	public void statementGivesTheClauseAndDisplayOfTheQuery()
	{
		SearchCommon common = englishSearch();
		SearchType bulbs = new SearchType("Bulbs", "VRTS_Sample_Bulb", new Vector());
		SearchProperty name = new SearchProperty("Name", "Name", SearchProperty.STRING);

		SearchStatement statement = new SearchStatement(bulbs, name, common.comparators.IS_NOT, "b1", common.resource);
		// The two IS_NOT statements on Name merge into one clause, each written as "Name" !=
		// "value" and joined by and; the display names the property once and lists b1 and b2.
		statement.append(new SearchStatement(bulbs, name, common.comparators.IS_NOT, "b2", common.resource));

		assertEquals(" and (\"Name\" != \"b1\" and \"Name\" != \"b2\")", statement.getStatement());
		assertEquals("Bulbs where Name is not 'b1' and 'b2'", statement.getDisplay());
	}

	@Test
	public void negatedTypesAreAllExcluded()
	{
		SearchCommon common = englishSearch();
		SearchType bulbs = new SearchType("Bulbs", "VRTS_Sample_Bulb", new Vector());
		// A SUBTYPE_ARRAY property is written as type or type not followed by the quoted type, not
		// by the property name.
		SearchProperty type = new SearchProperty("Type", "Type", SearchProperty.SUBTYPE_ARRAY);

		SearchStatement statement = new SearchStatement(bulbs, type, common.comparators.IS_NOT, "VRTS_Sample_Tube", common.resource);
		statement.append(new SearchStatement(bulbs, type, common.comparators.IS_NOT, "VRTS_Sample_Bulb", common.resource));

		assertEquals(" and (type not \"VRTS_Sample_Tube\" and type not \"VRTS_Sample_Bulb\")", statement.getStatement());
	}

	@Test
	public void aQuoteInATypeStaysInsideTheQuotedTypeOfTheDatabaseCondition()
	{
		SearchCommon common = englishSearch();
		SearchStatement statement = new SearchStatement(new SearchType("Bulbs", "VRTS_Sample_Bulb", new Vector()),
			new SearchProperty("Type", "Type", SearchProperty.SUBTYPE_ARRAY), common.comparators.IS, "12\" Tube", common.resource);

		// The value 12" Tube becomes "12"" Tube": the inner quote is doubled so the value stays
		// one quoted string.
		assertEquals(" AND (type \"12\"\" Tube\")", statement.getStatementForDB());
	}

	@Test
	public void anyComparatorAddsNoCondition()
	{
		SearchCommon common = englishSearch();
		SearchStatement statement = new SearchStatement(new SearchType("Bulbs", "VRTS_Sample_Bulb", new Vector()),
			new SearchProperty("Name", "Name", SearchProperty.STRING), common.comparators.ANY, "", common.resource);

		// ANY with an empty value adds nothing, so the result is an empty string rather than an
		// empty pair of brackets.
		assertEquals("", statement.getStatement());
	}

	@Test
	public void savingTheResultTableWhereNoFileCanBeMadeFails() throws Exception
	{
		// A regular file serves as the parent folder, so no file named result can be made under
		// it.
		File notAFolder = File.createTempFile("search", ".txt");
		notAFolder.deleteOnExit();
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "b1" } }, new Object[] { "Name" });
		try {
			SearchUtility.saveOutput(new File(notAFolder, "result").getPath(), model, new JTable(model));
			fail("the table was not saved, but the caller was not told");
		} catch (Exception expected) {
		}
	}

	private static SearchCommon englishSearch()
	{
		SearchController controller = new SearchController();
		// The controller is initialised with the English locale before its common handler is
		// taken, so the comparator and display words match the English strings expected above.
		controller.init(Locale.ENGLISH);
		return controller.getCommonHandler();
	}
}
