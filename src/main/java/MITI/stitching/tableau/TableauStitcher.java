/*
 * Stitches a pair of tableau objects in two stages: native-id stitching on converted copies of the
 * roots, then generic stitching between the two sides of each resulting link. Matches from the
 * generic stage are converted back to tableau objects and matched here. Failed objects from both
 * stages are merged into the returned result.
 */
package MITI.stitching.tableau;

import MITI.stitching.Stitcher;
import MITI.stitching.Stitching;
import MITI.stitching.StitchingContext;
import MITI.stitching.StitchingLink;
import MITI.stitching.StitchingObject;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.generic.GenericStitcher;
import MITI.stitching.generic.GenericStitchingObject;
import MITI.stitching.nativeId.NativeIdStitcher;
import MITI.stitching.nativeId.NativeIdStitchingObject;

/**
 * Stitches tableau objects by first stitching on native ids and then running generic
 * stitching on each resulting link.
 */
public abstract class TableauStitcher <T extends StitchingObject<T> & TableauStitchingObject,
			N extends StitchingObject<N> & NativeIdStitchingObject, 
			G extends StitchingObject<G> & GenericStitchingObject, 
			E extends Exception> extends Stitcher<T, E> {
		
	private NativeIdStitcher<N, E> nativeIdStitcher;
	private GenericStitcher<G, E> genericStitcher;
	
	public TableauStitcher(StitchingOptions options, NativeIdStitcher<N, E> nativeIdStitcher, 
			GenericStitcher<G, E> genericStitcher) {
		super(options);
		this.nativeIdStitcher = nativeIdStitcher;
		this.genericStitcher = genericStitcher;
	}
	
	@Override
	public Stitching stitch(StitchingContext context, T client, T supplier) throws E {
		Stitching stitching = super.stitch(context, client, supplier);
		// Both roots are converted before native-id stitching, and this stage's failures are
		// merged before any generic stage runs.
		Stitching nativeIdStitching = nativeIdStitcher.stitch(context, convertNativeId(client), convertNativeId(supplier));
		stitching.addFailedObjects(nativeIdStitching);
		for (StitchingLink nativeIdLink: nativeIdStitching.getLinks()) {
			// skip the link between the two root objects
			if (client.getObjectId().equals(nativeIdLink.getClientObject().getObjectId()) && 
					supplier.getObjectId().equals(nativeIdLink.getSupplierObject().getObjectId())) {
				continue;
			}
			Stitching genericStitching = genericStitcher.stitch(context, 
							convertGeneric(nativeIdLink.getClientObject()), 
							convertGeneric(nativeIdLink.getSupplierObject())
						);
			for (StitchingLink genericLink: genericStitching.getLinks()) {
				// Generic results are converted back so that they are recorded as tableau matches.
				match(convertTableau(genericLink.getClientObject()), convertTableau(genericLink.getSupplierObject()));
			}
			stitching.addFailedObjects(genericStitching);
		}
		return stitching;
	}
	
	@Override
	protected void stitchChildren(T client, T supplier) throws E {
		// Only the two roots are linked here; their children are handled through the native-id and
		// generic stitchers instead.
		match(client, supplier);
	}
	
	protected abstract T convertTableau(StitchingObject<?> object);
	
	protected abstract N convertNativeId(StitchingObject<?> object);
	
	protected abstract G convertGeneric(StitchingObject<?> object);
	
}
