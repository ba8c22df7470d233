// Stand-in for x4.FontEmojiConfig, the minified emoji2 FontRequestEmojiCompatConfig: emoji settings whose metadata
// comes from a downloadable font.
package x4

class FontEmojiConfig(val metadataLoader: FontMetadataLoader)
