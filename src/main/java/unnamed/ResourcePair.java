package unnamed;

public class ResourcePair
{
	public Cell2 primaryResource;
	public Cell2 secondaryResource;

	public ResourcePair()
	{
		primaryResource = new Cell2();
		secondaryResource = new Cell2();
	}

	public void releaseResources()
	{
		if (primaryResource != null)
		{
			primaryResource.release();
			primaryResource = null;
		}

		if (secondaryResource != null)
		{
			secondaryResource.release();
			secondaryResource = null;
		}
	}
}
