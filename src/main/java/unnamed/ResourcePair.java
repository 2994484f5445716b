/*
 * Creates two Cell objects on construction and releases both through releaseResources.
 */
package unnamed;

public class ResourcePair
{
	public Cell primaryResource;
	public Cell secondaryResource;

	public ResourcePair()
	{
		primaryResource = new Cell();
		secondaryResource = new Cell();
	}

	public void releaseResources()
	{
		if (primaryResource != null)
		{
			primaryResource.release();
			// Nulling after release makes later calls skip this Cell instead of releasing it
			// twice.
			primaryResource = null;
		}

		if (secondaryResource != null)
		{
			secondaryResource.release();
			secondaryResource = null;
		}
	}
}
