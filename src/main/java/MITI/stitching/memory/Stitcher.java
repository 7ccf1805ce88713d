/*
 * Matches a model's connection against a store model in memory and caches per-store-model state
 * between calls. The public matchModels looks up the store connection whose name equals the
 * connection's name, builds a StitchingContext and deserializes the connection rules, then hands
 * off to the private matchModels. That method resolves an AUTO matching rule, picks case
 * sensitivity, combines lineage links and dispatches to one of four stitchers. Store-model lineage
 * links and wrapped store models are kept in maps keyed by the store model's ObjectIdentifier and
 * reused until unload removes that key from all four maps.
 */
package MITI.stitching.memory;

import MITI.MIRException;
import MITI.lineage.links.Links;
import MITI.lineage.links.ModelLineageBuilder;
import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.common.mir.StitchingRule;
import MITI.stitching.Stitching;
import MITI.stitching.StitchingContext;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.base.StitchingOptions.MatchCase;
import MITI.stitching.base.StitchingResult;
import MITI.stitching.memory.generic.GenericMemoryStitcher;
import MITI.stitching.memory.generic.GenericStitchableObject;
import MITI.stitching.memory.microstrategy.MicrostrategyMemoryStitcher;
import MITI.stitching.memory.microstrategy.MicrostrategyStitchableObject;
import MITI.stitching.memory.nativeId.NativeIdMemoryStitcher;
import MITI.stitching.memory.nativeId.NativeIdStitchableObject;
import MITI.stitching.memory.tableau.TableauMemoryStitcher;
import MITI.stitching.memory.tableau.TableauStitchableObject;

import java.util.TreeMap;

/**
 * The entry point to memory stitching functionality
 */
public class Stitcher {

    /**
     * Lineage links built from each store model, keyed by its identifier; they are built once per
     * store model and kept until unload.
     */
    private TreeMap<ObjectIdentifier, Links> modelLinks = new TreeMap<>();
    /**
     * Wrapped store models for the generic, native ID and report-by-name paths; getModel hands
     * back the wrapper already stored for the same id, so repeated calls against one store model
     * reuse a single wrapper.
     */
    private StitchingObjectCache<GenericStitchableObject> genericModels = new StitchingObjectCache<>();
    private StitchingObjectCache<NativeIdStitchableObject> nativeIdModels = new StitchingObjectCache<>();
    private StitchingObjectCache<MicrostrategyStitchableObject> mstrModels = new StitchingObjectCache<>();
    /**
     * Supplies the identifiers used as keys in every map here, and is passed to the lineage
     * builder and to the stitchers.
     */
    private MIRObjectCache cache;

    /**
     * Constructor
     *
     * @param cache
     */
    public Stitcher(MIRObjectCache cache) {
        this.cache = cache;
    }

    /**
     * Matches a Model
     *
     * @param model
     * @param connection
     * @param storeModel
     * @return
     * @throws MIRException
     */
    public Stitching matchModels(MIRContent model, final MIRConnection connection, MIRStoreContent storeModel) throws MIRException {
        String name = connection.getName();
        // The connection name must match a store connection of the model's own MIR model,
        // otherwise stitching fails with an error naming both the connection and the model.
        MIRStoreConnection storeConnection = StitchingUtil.findStoreConnection(model.getModel(), name);
        if (storeConnection == null) {
            throw new MIRException(STCHU.ERR_STITCHING_CONNECTION_RULE_MISTMATCH.getMessage(name, model.getName()));
        }

        StitchingContext context = new StitchingContext(storeModel.getPath(),
                model.getPath(), connection.getName());

        // A value other than MATCHING_RULE_AUTO is passed through unchanged, and the private
        // method then skips its rule selection.
        short matchingRule = connection.getMatchingRule();

        StitchingRule rule = StitchingRule.deserialize(connection.getRules());

        // The store content must hold a MIRStoreModel, otherwise this cast throws
        // ClassCastException.
        MIRStoreModel store = (MIRStoreModel) storeModel.getModel();

        return matchModels(model, storeConnection, store, rule, matchingRule, context);
    }

    /**
     * Removes the specified model
     *
     * @param model
     */
    public void unload(MIRContent model) {
        MIRModel m = model.getModel();
        // Content with no model is ignored; otherwise dropping the key means the next matchModels
        // for that store model rebuilds its links and wrappers.
        if (m != null) {
            ObjectIdentifier key = this.cache.getObjectIdentifier(m);
            this.modelLinks.remove(key);
            this.genericModels.removeModel(key);
            this.nativeIdModels.removeModel(key);
            this.mstrModels.removeModel(key);
        }
    }

    /**
     * Matches a Model
     *
     * @param model
     * @param connection
     * @param storeModel
     * @param rule
     * @param matchingRule
     * @param context
     * @return
     * @throws MIRException
     */
    private Stitching matchModels(MIRContent model, final MIRStoreConnection connection, final MIRStoreModel storeModel, StitchingRule rule, short matchingRule,
        StitchingContext context) throws MIRException {
        // Case sensitivity to be used in comparisons; the store model's system case
        // takes precedence when it is not default.

        MatchCase matchCase = MatchCase.DEFAULT;

        // Determine the matching algorithm, if a non-default value was not specified.
        if (matchingRule == StitchingResult.MATCHING_RULE_AUTO) {

            // For these three element types the rule depends on the store type alone: store type 2
            // selects flat-file matching with case-sensitive comparison, and any other store type
            // selects summary matching.
            if (model.getElementType() == 278 || model.getElementType() == 283
                || model.getElementType() == 343) {

                if (connection.getStoreType() == 2) {

                    // Force case sensitive matching.
                    matchingRule = StitchingResult.MATCHING_RULE_FLAT_FILE;
                    // The forced sensitivity can still be replaced further down when the store
                    // model declares a non-default system case.
                    matchCase = MatchCase.SENSITIVE;
                } else {
                    matchingRule = StitchingResult.MATCHING_RULE_SUMMARY;
                }
            } else {

                int storeType = connection.getStoreType();

                // Always use native ID matching when supported by all of the objects.
                if (connection.getConnectionElementCount() + connection.getConnectionClassifierCount() > 0) {
                    // Any connection elements or classifiers select native ID matching, except for
                    // store type 4, which keeps report-by-name; for example 3 elements and 0
                    // classifiers give 3 > 0, so native ID applies before the store-type chain is
                    // reached.
                    if (connection.getStoreType() == 4) {
                        matchingRule = StitchingResult.MATCHING_RULE_REPORT_BY_NAME;
                    } else {
                        matchingRule = StitchingResult.MATCHING_RULE_NATIVE_ID;
                    }
                } else if (storeType == 0) {
                    matchingRule = StitchingResult.MATCHING_RULE_RELATIONAL;
                } else if (storeType == 2) {
                    matchingRule = StitchingResult.MATCHING_RULE_FLAT_FILE;
                } else if (storeType == 1) {
                    matchingRule = StitchingResult.MATCHING_RULE_DIMENSIONAL;
                } else if (storeType == 3) {
                    matchingRule = StitchingResult.MATCHING_RULE_NAMESPACE;
                } else if (storeType == 4) {
                    matchingRule = StitchingResult.MATCHING_RULE_REPORT_BY_NAME;
                } else if (storeType == 5) {
                    matchingRule = StitchingResult.MATCHING_RULE_NATIVE_ID_NAME;
                } else {
                    // An AUTO rule with a store type outside 0 to 5 cannot be resolved, so the
                    // call fails here.
                    throw new MIRException(STCHU.ERR_UNSUPPORTED_STITCHING.getMessage());
                }
            }
        }

        ObjectIdentifier oid = this.cache.getObjectIdentifier(storeModel);

        // Each call starts a fresh Links and adds the cached store links to it, so connection-side
        // links added below go into this per-call object rather than into the cached map entry.
        Links links = new Links();

        Links builtLinks = this.modelLinks.get(oid);

        if (builtLinks == null) {
            // Built only on the first call for this store model, then reused until unload.
            builtLinks = ModelLineageBuilder.buildLinks(storeModel, this.cache);
            this.modelLinks.put(oid, builtLinks);
        }

        links.addLinks(builtLinks);

        // use the store model's system case when specified
        MatchCase connCase = MatchCase.getByType(storeModel.getSystemCase());

        // A non-default store system case wins over both DEFAULT and the SENSITIVE setting chosen
        // above.
        if (connCase != MatchCase.DEFAULT) {
            matchCase = connCase;
        }

        StitchingOptions options = new StitchingOptions(rule, matchingRule, matchCase, false);

        // matching depends on the matching rule.
        if (options.getMatchingRule() == StitchingResult.MATCHING_RULE_REPORT_BY_NAME) {

            // Report-by-name matching uses no lineage links, and the store side comes from the
            // shared wrapper cache.
            return new MicrostrategyMemoryStitcher(options).stitch(context, new MicrostrategyStitchableObject(connection),
                this.mstrModels.getModel(new MicrostrategyStitchableObject(storeModel)));
        }

        if (options.getMatchingRule() == StitchingResult.MATCHING_RULE_NATIVE_ID_NAME) {

            // The Tableau path adds the connection model's links, and its store wrapper is created
            // fresh on each call instead of being taken from a cache.
            links.addLinks(ModelLineageBuilder.buildLinks(connection.getModel(), this.cache));

            return new TableauMemoryStitcher(this.cache, links, options).stitch(context, new TableauStitchableObject(connection), new TableauStitchableObject(storeModel));
        }

        if (options.getMatchingRule() == StitchingResult.MATCHING_RULE_NATIVE_ID) {

            // Native ID matching needs links from both sides: the cached store links plus the
            // connection model's links.
            links.addLinks(ModelLineageBuilder.buildLinks(connection.getModel(), this.cache));

            return new NativeIdMemoryStitcher(this.cache, links, options).stitch(context, new NativeIdStitchableObject(connection),
                this.nativeIdModels.getModel(new NativeIdStitchableObject(storeModel)));
        }

        // Every other rule, whether resolved from AUTO (relational, flat file, dimensional,
        // namespace, summary) or passed in explicitly, falls through to the generic stitcher.
        links.addLinks(ModelLineageBuilder.buildLinks(connection.getModel(), this.cache));

        return new GenericMemoryStitcher(this.cache, links, options).stitch(
            context, new GenericStitchableObject(connection), this.genericModels.getModel(new GenericStitchableObject(storeModel)));
    }
}
