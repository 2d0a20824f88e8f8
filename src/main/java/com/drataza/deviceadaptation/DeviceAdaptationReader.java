package com.drataza.deviceadaptation;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the device adaptation database (an XML file) used to select a H264 bit rate for the
 * device.
 */
public final class DeviceAdaptationReader {

    /**
     * Container for the device adaptation parameters.
     */
    public final class DeviceAdaptationConfig {

        /** Bit rate indexed by device score. */
        Map bitratesByScore = null;
        /** Bit rate indexed by device name. */
        Map bitrateByDevice = null;
        /** sw_bitrate indexed by device name. */
        Map swBitrateByDevice = null;
        /** hw_bitrate indexed by device name. */
        Map hwBitrateByDevice = null;
        /** Global hw bit rate for H264/MP4 streaming. -1 if not set. */
        int hwBitrate = -1;
        /** Fallback device bit rate if no other value is found. -1 if not set. */
        int fallbackBitrate = -1;

        /**
         * Creates an empty DeviceAdaptation object.
         */
        public DeviceAdaptationConfig() {
            // All four maps start empty so lookups never see null. The device maps are keyed by
            // "id" or "id;level" strings, and the score map by Integer score.
            this.bitratesByScore = new HashMap();
            this.bitrateByDevice = new HashMap();
            this.swBitrateByDevice = new HashMap();
            this.hwBitrateByDevice = new HashMap();
        }

        /**
         * Add a device specific bitrate limit to the bitrate table.
         *
         * @return True if a value for the specified device and android version was not
         * previously defined. False otherwise.
         */
        public final boolean putBitrate(final String cpuId, final String androidVersion, final int bitrate) {
            // Key rules: an id with a level gives "id;level", an id alone gives "id", and no id
            // rejects the entry even when a level is given. Example: "foo" with "19" becomes
            // "foo;19", the same form lookupDeviceBitrate builds from Build.DEVICE and SDK_INT.
            final String separator = (null != cpuId & null != androidVersion) ? ";" : null;
            final String key;

            if (separator != null) {
                key = new String(cpuId + separator + androidVersion);
            } else if (cpuId != null) {
                key = new String(cpuId);
            } else {
                return false;
            }

            // The first value for a key wins; later duplicates return false and are dropped.
            if (this.bitrateByDevice.containsKey(key)) {
                return false;
            } else {
                this.bitrateByDevice.put(key, bitrate);
                return true;
            }
        }

        /**
         * Same key and duplicate rules as putBitrate, for the table used when the hardware decoder
         * is not preferred.
         */
        public final boolean putSwBitrate(final String cpuId, final String androidVersion, final int bitrate) {
            final String separator = (null != cpuId & null != androidVersion) ? ";" : null;
            final String key;

            if (separator != null) {
                key = new String(cpuId + separator + androidVersion);
            } else if (cpuId != null) {
                key = new String(cpuId);
            } else {
                return false;
            }

            if (this.swBitrateByDevice.containsKey(key)) {
                return false;
            } else {
                this.swBitrateByDevice.put(key, bitrate);
                return true;
            }
        }

        /**
         * Same key and duplicate rules as putBitrate, for the table used when the hardware decoder
         * is preferred.
         */
        public final boolean putHwBitrate(final String cpuId, final String androidVersion, final int bitrate) {
            final String separator = (null != cpuId & null != androidVersion) ? ";" : null;
            final String key;

            if (separator != null) {
                key = new String(cpuId + separator + androidVersion);
            } else if (cpuId != null) {
                key = new String(cpuId);
            } else {
                return false;
            }

            if (this.hwBitrateByDevice.containsKey(key)) {
                return false;
            } else {
                this.hwBitrateByDevice.put(key, bitrate);
                return true;
            }
        }
    }

    /**
     * DefaultHandler class for SAX XML parsing.
     *
     * Converts XML to associated DeviceAdaptationConfig object.
     *
     * Override the parsing methods to manage parsing events.
     */
    private final class ConfigXmlHandler extends DefaultHandler {

        /**
         * Text buffer to store the text event.
         */
        private StringBuffer textBuffer;

        /**
         * Container for XML parsing result.
         */
        DeviceAdaptationConfig result;

        /** Bit rates read in the current XML node, -1 if not set. */
        int bitrate = 0, swBitrate = 0, hwBitrate = 0;

        /** Score read in the current XML node, -1 if not set. */
        int score   = 0;

        /**
         * Despite its name this is true inside both limits_per_score and limit_per_ids. It decides
         * whether hw_bitrate is a per-entry value or the global one.
         */
        boolean inLimitsPerScore = false;

        /** Refers to the list of all scores limits for each bitrates. */
        private List bitrates = new ArrayList();
        /**
         * Parallel to bitrates: entry i of each list forms one score-bitrate pair.
         */
        private List scores   = new ArrayList();

        /**
         * Filled from id and level tags; at the end of limit_per_ids every id is combined with
         * every level.
         */
        private List deviceIds       = new ArrayList();
        private List androidVersions = new ArrayList();

        /** Refers to the parsing errors that may occure. */
        boolean parseError = false;

        /**
         * Called when the start of the document is met during the parsing.
         * @throws SAXException
         */
        @Override
        public final void startDocument() throws SAXException {
            // A fresh result and error flag for each document, so nothing carries over from an
            // earlier parse with this handler.
            this.parseError = false;
            this.textBuffer = new StringBuffer();
            this.result     = new DeviceAdaptationConfig();
        }

        /**
         * Called when the end of the document is met during the parsing.
         * @throws SAXException
         */
        @Override
        public final void endDocument() throws SAXException {
        }

        /**
         * Called when a new markup tag is met during the parsing.
         * @param namespaceURI
         * @param localName
         * @param qName
         * @param atts
         * @throws SAXException
         */
        @Override
        public final void startElement(
            final String namespaceURI,
            final String localName,
            final String qName,
            final Attributes atts) throws SAXException {

            // On limit tag : reset scores limits value for each bitrate
            // (score and bitrate only set when received).
            if (localName.equals("limit")) {
                // A limit missing either its score or its bitrate keeps -1 and is dropped at its
                // end tag.
                this.bitrate = -1;
                this.swBitrate = -1;
                this.hwBitrate = -1;
                this.score   = -1;
            }
            // Initialize score-bitrate pairs
            else if (localName.equals("limits_per_score") ||
                     localName.equals("limit_per_ids")) {

                // Both section tags clear all collected values, so the ids, levels and bitrates of
                // one section never leak into the next.
                this.bitrate = -1;
                this.swBitrate = -1;
                this.hwBitrate = -1;
                this.score = -1;
                this.bitrates.clear();
                this.scores.clear();
                this.deviceIds.clear();
                this.androidVersions.clear();

                this.inLimitsPerScore = true;
            }
            // Initialize (or clear) ID pairs
            else if (localName.equals("android_versions")) {
                // A second android_versions group in a section replaces the earlier levels instead
                // of adding to them.
                this.androidVersions.clear();
            }
            else if (localName.equals("apply_to_ids")) {
                // A second apply_to_ids group likewise replaces the earlier ids.
                this.deviceIds.clear();
            }
        }

        /**
         * Called with text content during the parsing.
         * Store the text between tags in the buffer.
         */
        @Override
        public final void characters(final char[] ch, final int start, final int length) {
            // The parser may split one text node across several calls, so text is appended here
            // and only read at the end tag.
            final String text = new String(ch, start, length);
            this.textBuffer.append(text);
        }

        /**
         * Some action is done when an end markup tag has been met during the parsing.
         *
         * @param namespaceURI
         * @param localName
         * @param qName
         * @throws SAXException
         */
        @Override
        public final void endElement(String namespaceURI, String localName, String qName) throws SAXException {
            // On limit tag : store score limit value and its bitrate
            // (Only if they are both > -1, as initialization).
            if (localName.equals("limit")) {
                // Negative values are the reset markers, so only complete pairs are stored.
                if (this.bitrate >= 0 && this.score >= 0) {
                    this.scores.add(this.score);
                    this.bitrates.add(this.bitrate);
                }
            }
            // Finalize the association between bitrate (List bitrates) and scores (List scores)
            else if (localName.equals("limits_per_score")) {
                final int bitrateCount = this.bitrates.size();
                final int scoreCount   = this.scores.size();

                this.inLimitsPerScore  = false;

                // If the two lists do not contain the same element count,
                // the parsing is an error (an XML file gives for each bitrate the associated score).
                if (bitrateCount != scoreCount) {
                    this.parseError = true;
                }
                // Store the pairs in the Object's Map
                else {
                    // A score given twice keeps the last bitrate, and several limits_per_score
                    // sections merge into one map.
                    for (int i = 0; i < bitrateCount; i++) {
                        this.result.bitratesByScore.put(
                                (Integer) this.scores.get(i),
                                (Integer) this.bitrates.get(i));
                    }
                }
            }
            // Finalize the association between bitrates (global bitrate var), android list (List
            // androidVersions) & devices (List deviceIds).
            else if (localName.equals("limit_per_ids")) {
                this.inLimitsPerScore = false;

                // All ids (devices)
                for (int i = 0; i < deviceIds.size(); i++) {
                    // Example: ids a and b with levels 19 and 21 yield keys a;19, a;21, b;19 and
                    // b;21. All of them get the last bitrate values read in the section.
                    final String defaultCpu = (String) this.deviceIds.get(i);

                    // All SDK versions
                    if (this.androidVersions.size() > 0) {
                        for (int j = 0; j < this.androidVersions.size(); j++) {
                            final String androidLevel = (String) this.androidVersions.get(j);

                            // Each kind is stored only if the section set it, since -1 means
                            // absent.
                            if (this.bitrate >= 0) {
                                this.result.putBitrate(defaultCpu, androidLevel, this.bitrate);
                            }
                            if (this.swBitrate >= 0) {
                                this.result.putSwBitrate(defaultCpu, androidLevel, this.swBitrate);
                            }
                            if (this.hwBitrate >= 0) {
                                this.result.putHwBitrate(defaultCpu, androidLevel, this.hwBitrate);
                            }
                        }
                    }
                    // If no SDK level listed (declared empty tag)
                    else {
                        // Without levels the key is the plain id, which matches for any SDK level.
                        if (this.bitrate >= 0) {
                            this.result.putBitrate(defaultCpu, null, this.bitrate);
                        }
                        if (this.swBitrate >= 0) {
                            this.result.putSwBitrate(defaultCpu, null, this.swBitrate);
                        }
                        if (this.hwBitrate >= 0) {
                            this.result.putHwBitrate(defaultCpu, null, this.hwBitrate);
                        }
                    }
                }
            }
            // Catch the score value (existance checked)
            else if (localName.equals("score")) {
                // Text is trimmed because the buffer also holds any whitespace since the previous
                // end tag. A non-numeric or empty value marks the whole file as failed, and
                // parseConfig then returns null.
                final String value = this.textBuffer.toString().trim();

                try {
                    this.score = Integer.parseInt(value);
                }
                catch (NumberFormatException e) {
                    this.parseError = true;
                }
            }
            // Catch the global fallback bitrate (existance checked)
            else if (localName.equals("fallback_bitrate")) {
                final String value = this.textBuffer.toString().trim();
                try {
                    this.result.fallbackBitrate = Integer.parseInt(value);
                }
                catch (NumberFormatException e) {
                    this.parseError = true;
                }
            }
            // Catch either bitrate (score-related) or global bitrate
            else if (localName.equals("bitrate")) {
                final String value = this.textBuffer.toString().trim();

                try {
                    this.bitrate = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    this.parseError = true;
                }
            }
            else if (localName.equals("sw_bitrate")) {
                final String value = this.textBuffer.toString().trim();

                try {
                    this.swBitrate = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    this.parseError = true;
                }
            }
            else if (localName.equals("hw_bitrate")) {
                final String value = this.textBuffer.toString().trim();
                try {
                    // Inside a section this is the entry's value; outside one it also becomes the
                    // global hwBitrate.
                    this.hwBitrate = Integer.parseInt(value);
                    // If not in a "score per limit" tag: assign to result.hwBitrate
                    if (this.inLimitsPerScore == false) {
                        this.result.hwBitrate = Integer.parseInt(value);
                    }
                } catch (NumberFormatException e) {
                    this.parseError = true;
                }
            }
            // Catch deviceIds and androidVersions for multi-id lines
            else if (localName.equals("id")) {
                final String deviceId = this.textBuffer.toString().trim();
                this.deviceIds.add(deviceId);
            } else if (localName.equals("level")) {
                final String androidVersion = this.textBuffer.toString().trim();
                this.androidVersions.add(androidVersion);
            }
            // Initialize the buffer for next markup tags
            this.textBuffer = new StringBuffer();
        }
    }

    /**
     * Gets the device adaptation parameters read from given file or null if something went wrong.
     *
     * @param file XML file determining devices performances.
     *
     * @return DeviceAdaptationConfig object containing the device adaptation information
     * contained in the file.
     */
    public final DeviceAdaptationConfig loadFromFile(String file) {

        InputSource xmlInput = null;
        DeviceAdaptationConfig config = null;

        try {
            final File deviceAdaptationDBFile = new File(file);

            // A missing or unreadable file yields null without an exception.
            if (deviceAdaptationDBFile.canRead()) {
                final FileInputStream stream = new FileInputStream(deviceAdaptationDBFile);
                try {
                    xmlInput = new InputSource(stream);
                    config   = this.parseConfig(xmlInput);
                } finally {
                    stream.close();
                }
            }
            // If file can't be read (file not created, bad permissions) : returns null.
            else {
                config = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            config = null;
        }
        return config;
    }

    /**
     * Gets the device adaptation parameters read from the provided application's
     * assets or null if something went wrong.
     *
     * @param context Calling application's context.
     *
     * @return DeviceAdaptationConfig object containing the device adaptation information
     * contained in the file.
     */
    public final DeviceAdaptationConfig loadFromAssets(final Context context) {

        InputSource xmlInput = null;
        DeviceAdaptationConfig config = null;

        try {
            // The asset name is fixed; a missing asset raises IOException and yields null.
            final InputStream db = context.getAssets().open("deviceAdaptationDb.xml");

            try {
                xmlInput = new InputSource(db);
                config   = this.parseConfig(xmlInput);
            } finally {
                db.close();
            }
        } catch (IOException e) {
            config = null;
        }

        return config;
    }

    /**
     * Parses the specified input source.
     *
     * @param xmlSource Input source.
     *
     * @return Object containing the device adaptation information contained in the file or null
     * if something went wrong.
     */
    private DeviceAdaptationConfig parseConfig(InputSource xmlSource) {

        DeviceAdaptationConfig config = null;

        try {
            final SAXParserFactory fabrique = SAXParserFactory.newInstance();
            fabrique.setNamespaceAware(true);
            final SAXParser parser = fabrique.newSAXParser();
            final org.xml.sax.XMLReader lecteur = parser.getXMLReader();
            // Do not resolve external entities.
            try {
                // Entities from outside the document are switched off where the parser allows it.
                // If a feature is unsupported, parsing proceeds without it.
                lecteur.setFeature("http://xml.org/sax/features/external-general-entities", false);
                lecteur.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException unsupported) {
                // Parser does not support these features.
            }
            final ConfigXmlHandler configReader = new ConfigXmlHandler();

            lecteur.setContentHandler(configReader);
            lecteur.parse(xmlSource);

            // If parsing didn't meet troubles, return the object
            if (!configReader.parseError) {
                // A flagged error discards the whole result, so a partial configuration is never
                // returned.
                config = configReader.result;
            }
        } catch (ParserConfigurationException pce) {
            // Any parser setup, XML or read failure also yields null.
            config = null;
        } catch (SAXException se) {
            config = null;
        } catch (IOException ioe) {
            config = null;
        }
        return config;
    }
}
