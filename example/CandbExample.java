import dorvalor.CandbBean;

/**
 * Adds a batch of export verification forms, lists them, and records an escort on one of them.
 */
public class CandbExample {

	public static void main(String[] args) {
		CandbBean candb = new CandbBean();

		String existing = candb.addCanafterveByUnklnWL("EX", "1", "3", "2026-12-01", "Shanghai", "2026-12-02", "Li");
		System.out.println("added EX1..EX3, last already there: \"" + existing + "\"");
		System.out.println("unprocessed (form, bought, port): " + candb.getCanafterveByUnkln());

		candb.chgCanAfterVeByLM("EX1", "Wang", "2026-12-03", "L");
		System.out.println("for escort (form, escort, date, state): " + candb.getCanafterveByLM());
	}
}
